/*
 * Keeps only the Positive action of a confirm dialog and drops every other action.
 */
package com.prilevio.app.activities.kotlin.profile

import com.torririx.base.dialog.DialogAction

internal object PositiveUpgradeFilter: (DialogAction) -> Boolean {
    override fun invoke(it: DialogAction): Boolean = it == DialogAction.Positive
}

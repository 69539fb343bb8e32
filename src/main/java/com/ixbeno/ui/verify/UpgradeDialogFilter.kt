/*
 * Passes only Positive actions, so openUpgrade runs only when the upgrade dialog is accepted.
 */
package com.ixbeno.ui.verify

import com.torririx.base.dialog.DialogAction
import io.reactivex.functions.Predicate

internal class UpgradeDialogFilter : Predicate<DialogAction> {

  override fun test(it: DialogAction): Boolean = it == DialogAction.Positive

  companion object {

    val instance = UpgradeDialogFilter()
  }
}

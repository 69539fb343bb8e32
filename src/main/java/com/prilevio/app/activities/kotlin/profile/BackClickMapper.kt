/*
 * Turns each back-button click into the single BackClicked action.
 */
package com.prilevio.app.activities.kotlin.profile

internal object BackClickMapper: (Unit) -> BackClicked {
    override fun invoke(it: Unit): BackClicked = BackClicked
}

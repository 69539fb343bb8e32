/*
 * Passes only Positive actions, so the hide request runs only after the user confirms.
 */
package com.ixbeno.ui.verify

import com.torririx.base.dialog.DialogAction
import io.reactivex.functions.Predicate

internal class HideDialogFilter : Predicate<DialogAction> {

  override fun test(it: DialogAction): Boolean = it == DialogAction.Positive

  companion object {

    val instance = HideDialogFilter()
  }
}

/*
 * Passes only Positive actions, so the reveal request in bindInfo runs only on confirmation.
 */
package com.ixbeno.ui.verify

import com.torririx.base.dialog.DialogAction
import io.reactivex.functions.Predicate

internal class HideConfirmFilter : Predicate<DialogAction> {

  override fun test(it: DialogAction): Boolean = it == DialogAction.Positive

  companion object {

    val instance = HideConfirmFilter()
  }
}

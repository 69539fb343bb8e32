/*
 * Turns a dialog action into a request that hides the verification, with applySchedulers and
 * withLoading. It runs after HideDialogFilter passes a Positive action.
 */
package com.ixbeno.ui.verify

import com.torririx.base.dialog.DialogAction
import com.torririx.base.util.ex.withLoading
import com.ixbeno.content.request.DisableBeautyVerify
import com.ixbeno.content.response.Success
import com.torririx.base.util.ex.applySchedulers
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class DisableVerifyMapper : Function<DialogAction, ObservableSource<out Success>> {

  override fun apply(it: DialogAction): ObservableSource<out Success> = DisableBeautyVerify().request().applySchedulers().withLoading()

  companion object {

    // This shared instance holds no state and is used by the hide path in bindInfo.
    val instance = DisableVerifyMapper()
  }
}

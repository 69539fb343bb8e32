/*
 * Turns a dialog action into a request that abandons a pending verification change, wrapped with
 * applySchedulers and withLoading. The action's value is ignored, so callers decide upstream which
 * actions get here.
 */
package com.ixbeno.ui.verify

import com.torririx.base.dialog.DialogAction
import com.torririx.base.util.ex.withLoading
import com.ixbeno.content.request.AbandonBeautyChangeVerify
import com.ixbeno.content.response.Success
import com.torririx.base.util.ex.applySchedulers
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class AbandonChangeMapper : Function<DialogAction, ObservableSource<out Success>> {

  override fun apply(it: DialogAction): ObservableSource<out Success> = AbandonBeautyChangeVerify().request().applySchedulers().withLoading()

  companion object {

    // This shared instance holds no state and is used by showFailed in the activity.
    val instance = AbandonChangeMapper()
  }
}

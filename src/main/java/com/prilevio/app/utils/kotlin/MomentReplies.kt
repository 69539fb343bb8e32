package com.prilevio.app.utils.kotlin

import android.app.Activity
import android.view.View
import com.prilevio.app.bus.events.ClickItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel
import com.prilevio.app.utils.kotlin.ex.RxBus
import io.reactivex.Observable

/** Asks the screen of [moment] to take its input to an answer to [comment], shown at [position]. */
fun MomentSender.sendCommentFromItem(activity: Activity, moment: ItemMomentsModel, comment: ItemMomentsCommentModel,
                                    position: Int, view: View): Observable<Unit> {
    RxBus.post(ClickItemMomentsCommentModel(comment, position))
    return Observable.empty()
}

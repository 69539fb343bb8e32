/*
 * Turns list elements into the talks answer model for RxJava pipelines: apply casts each element
 * to BaseViewModel and hands it to toAnswerModel.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.items.talks.ItemAnswerModel as ItemTalksAnswerModel
import io.reactivex.functions.Function

object AnswerItemMapper: Function<Any, ItemTalksAnswerModel> {
    override fun apply(t: Any): ItemTalksAnswerModel = toAnswerModel(t as BaseViewModel<out ListItem>)

    fun toAnswerModel(it: BaseViewModel<out ListItem>): ItemTalksAnswerModel {
        // Both casts must hold, so anything other than an AnswerItem whose model is that answer
        // model throws ClassCastException.
        return (it as AnswerItem).model as ItemTalksAnswerModel
    }
}

package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.i
import com.belnovia.recyclerviewmodel.j
import com.prilevio.app.items.talks.ItemTalksAnswerModel
import io.reactivex.functions.Function

/**
 * Both casts throw ClassCastException; only items passing AnswerItemFilter satisfy the first, but
 * the model cast can still fail.
 */
object AnswerItemMapper: Function<Any, ItemTalksAnswerModel> {
    override fun apply(t: Any): ItemTalksAnswerModel = toAnswerModel(t as j<out i>)

    fun toAnswerModel(it: j<out i>): ItemTalksAnswerModel {
        return (it as AnswerItem).model as ItemTalksAnswerModel
    }
}

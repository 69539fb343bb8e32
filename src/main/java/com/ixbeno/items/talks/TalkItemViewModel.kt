package com.ixbeno.items.talks

import com.belnovia.i_2
import com.belnovia.recyclerviewmodel.h_2
import com.torririx.base.util.ex.EventBus
import com.ixbeno.utils.AnswerLikedMutation
import com.ixbeno.utils.DeleteAnswerEvent
import io.reactivex.Observable

class TalkItemViewModel(private val initModel: ItemTalkModel) : h_2<ItemTalkModel>() {

    override fun b(mutation: Observable<i_2>): Observable<i_2> {
        super.b(mutation)
        // Every talk item receives both bus events and filters them by id below.
        return Observable.merge(
                mutation,
                EventBus.observe(AnswerLikedMutation::class.java),
                EventBus.observe(DeleteAnswerEvent::class.java)
        )
    }

    override fun d(): ItemTalkModel {
        return initModel
    }

    override fun a(model: ItemTalkModel, mutation: i_2): ItemTalkModel {
        when (mutation) {
            is AnswerLikedMutation -> {
                // The mutation's answerId is matched against this talk's talkId.
                if (mutation.answerId == c().talkId) {
                    model.haveAnswered = true
                }
            }
            is DeleteAnswerEvent -> {
                if (mutation.talkId == c().talkId) {
                    // The count is floored at zero. answerCount must be numeric, or toInt throws.
                    model.answerCount = Math.max(model.answerCount.toInt() - 1, 0).toString()
                    model.haveAnswered = false
                }
            }
        }
        super.a(model, mutation)
        return model
    }
}

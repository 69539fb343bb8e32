package com.ixbeno.items.talks

import com.belnovia.f_2
import com.belnovia.i_2
import com.belnovia.recyclerviewmodel.h_2
import com.torririx.base.util.ex.EventBus
import com.ixbeno.content.request.LikeAnswer
import com.ixbeno.utils.AnswerLikeEvent
import com.ixbeno.utils.extensions.withDefaults
import io.reactivex.Observable

class ItemAnswerViewModel(private val initModel: ItemAnswerModel) : h_2<ItemAnswerModel>() {

    override fun b(mutation: Observable<i_2>): Observable<i_2> {
        super.b(mutation)
        // Likes confirmed on the EventBus join this item's stream, so they reach the model update
        // below.
        return Observable.merge(mutation, EventBus.observe(AnswerLikeEvent::class.java))
    }

    override fun a(event: f_2): Observable<i_2> {
        if (event is AnswerLikeEvent) {
            // Once the server confirms the like, the event is posted so the item updates
            LikeAnswer(answerId = event.answerId,
                    flag = "answer_${if (event.isLike) "like" else "dislike"}")
                    .request(true).withDefaults().subscribe(LikeResultConsumer(event))
        }
        return super.a(event)
    }

    override fun d(): ItemAnswerModel {
        return initModel
    }

    override fun a(model: ItemAnswerModel, mutation: i_2): ItemAnswerModel {
        if (mutation is AnswerLikeEvent) {
            // Every item receives every posted like, so only the one with the matching answerId
            // changes.
            if (mutation.answerId == model.answerId) {
                // Toggles the like state; the count never drops below zero
                if (!model.isLike) {
                    model.likeCount = (model.likeCount.toInt() + 1).toString()
                    model.isLike = true
                } else {
                    // likeCount must be a numeric string, or toInt throws NumberFormatException.
                    model.likeCount = Math.max(0, model.likeCount.toInt() - 1).toString()
                    model.isLike = false
                }
            }
        }
        super.a(model, mutation)
        // The model is changed in place and the same instance is returned.
        return model
    }
}

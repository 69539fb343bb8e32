/*
 * Keeps one answer item's like state in step with the server. A like or dislike action reaching
 * mutate sends a LikeAnswer request, and on success LikeResultConsumer posts that same event on
 * EventBus. transformMutation merges the bus stream into this item's mutations, so reduce changes
 * isLike and likeCount only after the request succeeds.
 */
package com.ixbeno.items.talks

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.torririx.base.util.ex.EventBus
import com.ixbeno.content.request.LikeAnswer
import com.ixbeno.utils.AnswerLikeEvent
import com.ixbeno.utils.extensions.withDefaults
import io.reactivex.Observable

class ItemAnswerViewModel(private val initModel: ItemAnswerModel) : BaseViewModel<ItemAnswerModel>() {

    override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> {
        super.transformMutation(mutation)
        // Every live ItemAnswerViewModel receives each posted event, which is why reduce compares
        // answer ids before changing anything.
        return Observable.merge(mutation, EventBus.observe(AnswerLikeEvent::class.java))
    }

    override fun mutate(event: ActionSink): Observable<Mutation> {
        // The request string is built from isLike, so true gives "answer_like" and false gives
        // "answer_dislike".
        if (event is AnswerLikeEvent) {
            // Once the server confirms the like, the event is posted so the item updates
            LikeAnswer(answer_id = event.answerId,
                    is_like = "answer_${if (event.isLike) "like" else "dislike"}")
                    .request(true).withDefaults().subscribe(LikeResultConsumer(event))
        }
        return super.mutate(event)
    }

    override fun initModel(): ItemAnswerModel {
        return initModel
    }

    override fun reduce(model: ItemAnswerModel, mutation: Mutation): ItemAnswerModel {
        if (mutation is AnswerLikeEvent) {
            if (mutation.answerId == model.answerId) {
                // Toggles the like state; the count never drops below zero
                if (!model.isLike) {
                    // likeCount is stored as a string and parsed on each change, so "4" becomes
                    // "5"; a non-numeric value makes toInt throw.
                    model.likeCount = (model.likeCount.toInt() + 1).toString()
                    model.isLike = true
                } else {
                    model.likeCount = Math.max(0, model.likeCount.toInt() - 1).toString()
                    model.isLike = false
                }
            }
        }
        super.reduce(model, mutation)
        // The model is changed in place and the same instance is returned.
        return model
    }
}

/*
 * Keeps a talk item's answered flag and answer count current from events posted on EventBus.
 * transformMutation merges the AnswerLikedMutation and DeleteAnswerEvent streams into the item's
 * own mutations. reduce then applies only those whose id matches this talk.
 */
package com.ixbeno.items.talks

import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.torririx.base.util.ex.EventBus
import com.ixbeno.utils.AnswerLikedMutation
import com.ixbeno.utils.DeleteAnswerEvent
import io.reactivex.Observable

class TalkItemViewModel(private val initModel: ItemTalkModel) : BaseViewModel<ItemTalkModel>() {

    override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> {
        super.transformMutation(mutation)
        return Observable.merge(
                mutation,
                EventBus.observe(AnswerLikedMutation::class.java),
                EventBus.observe(DeleteAnswerEvent::class.java)
        )
    }

    override fun initModel(): ItemTalkModel {
        return initModel
    }

    override fun reduce(model: ItemTalkModel, mutation: Mutation): ItemTalkModel {
        when (mutation) {
            is AnswerLikedMutation -> {
                // The id is read from currentModel() rather than from the model passed in.
                if (mutation.answerId == currentModel().talkId) {
                    model.haveAnswered = true
                }
            }
            is DeleteAnswerEvent -> {
                if (mutation.talkId == currentModel().talkId) {
                    // answerCount is a numeric string, so "1" becomes "0", while "0" stays "0"
                    // instead of going negative.
                    model.answerCount = Math.max(model.answerCount.toInt() - 1, 0).toString()
                    model.haveAnswered = false
                }
            }
        }
        super.reduce(model, mutation)
        return model
    }
}

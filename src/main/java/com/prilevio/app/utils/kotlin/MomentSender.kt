package com.prilevio.app.utils.kotlin

import com.ixbeno.content.request.SubmitMomentComment
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel
import io.reactivex.Observable

object MomentSender {

    /** Comments comment on moment, or answers reply when there is one (submit_moment_comment). */
    fun send(moment: ItemMomentsModel, reply: ItemMomentsCommentModel?, comment: String): Observable<*> =
            SubmitMomentComment(moment.id, reply?.userId ?: moment.userId, reply?.commentId ?: "", comment).request(true)

    /** The same, for a moment and a comment as the main generation's rows show them. */
    fun send(moment: com.ixbeno.items.moments.ItemMomentsModel, reply: com.ixbeno.items.moments.ItemMomentsCommentModel?, comment: String): Observable<*> =
            SubmitMomentComment(moment.momentsId, reply?.userId ?: moment.ownerId, reply?.commentId ?: "", comment).request(true)
}

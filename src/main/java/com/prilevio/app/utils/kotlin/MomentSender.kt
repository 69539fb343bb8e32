package com.prilevio.app.utils.kotlin

import com.ixbeno.content.request.SubmitMomentComment
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel
import io.reactivex.Observable

object MomentSender {

    /** Comments comment on moment, or answers reply when there is one (submit_moment_comment). */
    fun send(moment: ItemMomentsModel, reply: ItemMomentsCommentModel?, comment: String): Observable<*> =
            SubmitMomentComment(moment.id, reply?.userId ?: moment.userId, reply?.commentId ?: "", comment).request(true)
}

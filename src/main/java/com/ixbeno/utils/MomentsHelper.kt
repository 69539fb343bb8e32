package com.ixbeno.utils

import android.app.Activity
import com.ixbeno.content.request.SubmitMomentComment
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.applySchedulers

/**
 * Actions on moments that several screens offer.
 */
object MomentsHelper {

    /**
     * Sends the comment [content] on the moment [momentsId] of [ownerId] (an answer to [commentId]
     * when it is not empty); once it is stored the owner's profile loads again.
     */
    fun makeComment(activity: Activity, momentsId: String, ownerId: String, commentId: String, content: String) {
        SubmitMomentComment(momentsId, ownerId, commentId, content).request(true)
            .applySchedulers()
            .subscribe { EventBus.post(RefreshProfile(ownerId)) }
    }
}

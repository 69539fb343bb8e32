/*
 * Posts add_relation with to_user_id and relation beside the ClientModel fields, yielding Success
 * when the answer's code is "200".
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Likes ("tapit_like", "sudy_like") or passes on ("tapit_unlike") the user [to_user_id].
 */
class AddRelation(val to_user_id: String, val relation: String) : RequestModel<Success>() {
    override val api_name: String = "add_relation"

    override fun response() = Success::class.java

    /**
     * The factories cover only the TapIt values; "sudy_like" needs the constructor.
     */
    companion object {
        fun like(userId: String) = AddRelation(userId, "tapit_like")
        fun dislike(userId: String) = AddRelation(userId, "tapit_unlike")
    }
}

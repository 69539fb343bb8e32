package com.ixbeno.network.request.contact

import android.content.Context
import com.ixbeno.UserService
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success
import io.reactivex.Observable

/**
 * Unlocks the contacts of [userId] for the signed-in user, paying [coins] ("0" for contacts
 * already unlocked or seen with a free view). A failure shows its message and ends the stream.
 */
class ViewContactRequest(context: Context, private val userId: String, private val coins: String) {

    private class ViewContactInfo(val to_user_id: String, val coins: String) : RequestModel<Success>() {
        override val api_name: String = "view_contact_info"

        override fun response() = Success::class.java
    }

    fun request(): Observable<Success> = ViewContactInfo(userId, coins).request(true)

    companion object {
        /** The coins a contact costs once the free views are used up. */
        const val PRICE = "99"
    }
}

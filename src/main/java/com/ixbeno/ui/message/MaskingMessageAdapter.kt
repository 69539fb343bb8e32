/*
 * Extends the chat library's message list adapter so that incoming rows from ordinary senders can
 * be covered by a masking label until the viewer may read them. Each bind first decides whether to
 * hide or show the label from the message permission and the cached sender detail. The decision is
 * made again when a detail fetch or a like-toggle event arrives. These subscriptions go into the
 * fragment's shared disposables. The one for each row is kept in the row's tag, so a recycled view
 * drops it when it is bound again. A companion flag records whether any received message has been
 * bound since the adapter was created.
 */
package com.ixbeno.ui.message

import android.content.Context
import android.view.View
import android.widget.TextView
import com.belnovia.addTo
import com.torririx.base.util.ex.catchError
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.response.UserDetail
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.utils.ToggleLike
import com.ixbeno.utils.extensions.isSpecialUserId
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.ProviderContainerView
import io.rong.imkit.widget.adapter.MessageListAdapter
import io.rong.imlib.model.Message
import io.reactivex.disposables.Disposable

class MaskingMessageAdapter(context: Context, private val conversationFragmentEx: ConversationFragmentEx) : MessageListAdapter(context) {

    companion object {

        /**
         * Shared by all instances; it is cleared in init and set only in bindView, so creating a
         * new adapter resets it.
         */
        var messageReceived = false
            private set

        /** A message from the other user has been shown in the open conversation. */
        fun isRestricted() = messageReceived
    }

    init {
        messageReceived = false
    }

    override fun bindView(v: View, position: Int, data: UIMessage) {

        super.bindView(v, position, data)

        // Release the like-state subscription left by this row's previous bind.
        (v.getTag(R.id.rc_content) as? Disposable)?.let { conversationFragmentEx.disposables.remove(it) }
        v.setTag(R.id.rc_content, null)
        // The bound message is stored as a tag so the async detail callback can tell whether this
        // view has since been rebound to another message.
        v.setTag(R.id.rc_masking, data)

        if (!messageReceived && data.messageDirection == Message.MessageDirection.RECEIVE) {
            messageReceived = true
        }

        // Outgoing messages and special senders are never masked, and no like subscription is made
        // for them, so their content tag stays null.
        if (data.senderUserId.isSpecialUserId() || data.messageDirection == Message.MessageDirection.SEND) {
            v.findViewById<TextView>(R.id.rc_masking).visibility = View.GONE
            // A width of 0 lets the content shrink to fit; the masked branch forces 200 dp so the
            // label has room.
            v.findViewById<ProviderContainerView>(R.id.rc_content).minimumWidth = 0
        } else {
            val permission = UserService.messagePermission()

            var detail: UserDetail? = null

            // On a cache miss, detail is null here, so the decision below treats the like as not
            // mutual.
            detail = UserDetailRequest(data.senderUserId).readFromCache()

            if (detail == null) {

                // The fetched detail can only unmask, never mask, and only if the view still holds
                // this same message and the viewer is VIP with a mutual follow and like.
                UserDetailRequest(data.senderUserId).request().catchError().subscribe(

                    { element ->

                        if (v.getTag(R.id.rc_masking) === data && UserService.isVip() && element.is_follow == "1" && element.is_like_me == "1") {
                            v.findViewById<TextView>(R.id.rc_masking).visibility = View.GONE
                            v.findViewById<ProviderContainerView>(R.id.rc_content).minimumWidth = 0
                        }

                        // Keeping the fetched detail lets later like events read its is_like_me.
                        detail = element

                    }).addTo(conversationFragmentEx.disposables)

            }

            // Incoming messages stay masked unless permitted or the like is mutual.
            if (permission.isAllowed() || (UserService.isVip() && (detail?.is_like_me == "1" && detail?.is_follow == "1"))) {
                v.findViewById<TextView>(R.id.rc_masking).visibility = View.GONE
                v.findViewById<ProviderContainerView>(R.id.rc_content).minimumWidth = 0
            } else {
                v.findViewById<TextView>(R.id.rc_masking).visibility = View.VISIBLE
                v.findViewById<ProviderContainerView>(R.id.rc_content).minimumWidth = DimenUtil.dpToPx(200).toInt()
            }

            v.findViewById<TextView>(R.id.rc_masking).setOnClickListener {
                // Tapping the mask opens the permission prompt for this sender.
                permission.show(v.context, 3, data.senderUserId)
            }

            // Re-evaluate the mask when the sender's like state changes.
            val likeSubscription = EventBus.observe(ToggleLike::class.java)
                .filter { it.userId == data.senderUserId }.subscribe({ j ->
                    if (UserService.hasMessageAccess() || (UserService.isVip() && (j.isLike && detail?.is_like_me == "1")) || data.senderUserId.isSpecialUserId() || data.messageDirection == Message.MessageDirection.SEND) {

                        // Unlike the bind-time check, this uses hasMessageAccess and the event's
                        // isLike in place of the permission and is_follow.
                        v.findViewById<TextView>(R.id.rc_masking).visibility = View.GONE
                        v.findViewById<ProviderContainerView>(R.id.rc_content).minimumWidth = 0
                    } else {
                        v.findViewById<TextView>(R.id.rc_masking).visibility = View.VISIBLE
                        v.findViewById<ProviderContainerView>(R.id.rc_content).minimumWidth = DimenUtil.dpToPx(200).toInt()
                    }

                    // The event's like state is passed on to refresh the sender's detail after the
                    // view is updated.
                    UserDetailRequest(j.userId).refreshDetail(j.isLike)

                })
            likeSubscription.addTo(conversationFragmentEx.disposables)
            // Tagging the subscription lets the next bind of this view remove it from the shared
            // disposables.
            v.setTag(R.id.rc_content, likeSubscription)

        }

    }
}

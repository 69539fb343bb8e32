/*
 * Binds conversation rows on top of the SDK adapter, special-casing the moments news conversation
 * and deciding whether each row's rc_masking view shows. The mask's visibility follows the sender
 * and the user's message permission, then the target's UserDetail from cache or network, then
 * ToggleLike events for the sender. A target id tag on the mask and a subscription tag on the row
 * let a recycled row drop stale work. A CommentUnreadEvent redraws the whole list.
 */
package com.ixbeno.utils.rong

import android.content.Context
import android.view.View
import android.widget.TextView
import com.belnovia.AutoDisposer
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.response.UserDetail
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.ui.message.SudyMessageFragment
import com.ixbeno.utils.CommentUnreadEvent
import com.ixbeno.utils.ToggleLike
import com.ixbeno.utils.UnreadStore
import com.ixbeno.utils.enums.MessagePermission
import com.ixbeno.utils.extensions.isSpecialUserId
import io.rong.imkit.model.UIConversation
import io.rong.imkit.widget.AsyncImageView
import io.rong.imkit.widget.adapter.ConversationListAdapter
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.catchError
import io.reactivex.disposables.Disposable

class ConversationListAdapterEx(context: Context, private val fragment: SudyMessageFragment) : ConversationListAdapter(context) {

    companion object {
        /**
         * Shared by all adapter instances and reset whenever a new adapter is built, so
         * UnreadStore.markMomentsNewsCleared runs once per adapter, on the first bind of that row.
         */
        var momentsNewsCleared = false
            private set
    }

    init {
        momentsNewsCleared = false
        AutoDisposer.addTo(EventBus.observe(CommentUnreadEvent::class.java)
                .subscribe { notifyDataSetChanged() }, fragment.disposables)
    }

    override fun bindView(v: View, position: Int, data: UIConversation?) {
        if (data != null) {
            util.log.Logger.log("ConversationListAdapterEx   " + data.getConversationTargetId() + "   " + data.getUnReadMessageCount())
            // "3269" is the moments news conversation
            if (data.getConversationTargetId() == "3269") {
                // The SDK's unread state is cleared and the shown count replaced by UnreadStore's
                // moments count before super.bindView draws the row.
                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "3269", null)
                data.setUnReadMessageCount(UnreadStore.momentsUnreadCount())
                if (!momentsNewsCleared) {
                    momentsNewsCleared = true
                    UnreadStore.markMomentsNewsCleared()
                }
            }
        }

        try {
            super.bindView(v, position, data)

            val view = v.findViewById<View>(R.id.rc_masking)
            val targetId = data?.conversationTargetId ?: ""
            val senderId = data?.conversationSenderId ?: ""
            // The target id on the mask lets the async UserDetail callback below check that this
            // view still shows the same conversation; the subscription the previous bind tagged on
            // the row is removed from fragment.disposables before a new one may be stored.
            view.setTag(R.id.rc_masking, targetId)
            (v.getTag(R.id.rc_masking) as? Disposable)?.let { fragment.disposables.remove(it) }
            v.setTag(R.id.rc_masking, null)
            // Special ids and the moments news row never show the mask; otherwise it shows only
            // for a logged-in user whose id differs from the sender id, when message permission is
            // neither Allowed nor PendingReview.
            if (targetId.isSpecialUserId() || targetId == "3269") {
                view.setVisibility(View.GONE)

            } else {
                if (!(senderId == UserService.currentUser()?.user_id) && UserService.isLoggedIn()) {
                    val permision = UserService.messagePermission()
                    if (permision == MessagePermission.Allowed || permision == MessagePermission.PendingReview) {
                        view.setVisibility(View.GONE)
                    } else {
                        view.setVisibility(View.VISIBLE)
                    }

                } else {
                    view.setVisibility(View.GONE)
                }
            }

            val titleTextView = v.findViewById<View>(R.id.rc_conversation_title) as TextView
            val statusView = v.findViewById<View>(R.id.rc_conversation_status)

            var detail: UserDetail? = null
            if (targetId == "3269") {
                titleTextView.setText(R.string.moments_news)
                statusView.setVisibility(View.GONE)
                val contentText = v.findViewById<TextView>(R.id.rc_conversation_content)
                val avatarView = v.findViewById<AsyncImageView>(R.id.rc_left)
                avatarView.setAvatar("", R.mipmap.ic_moments_news)
                // Setting the text 100 ms later replaces whatever content text the row holds by
                // then, including any set by super.bindView.
                contentText.postDelayed(object : Runnable {
                    override fun run() {
                        contentText.setText(R.string.new_message_about_your_message)
                    }
                }, 100)
            }
            detail = UserDetailRequest(targetId).readFromCache() as UserDetail?

            if (UserService.hasMomentsAccess() && UserService.isBlocked() == false) {
                // A mutual relation (is_like_me and is_follow both "1") hides the mask; a cached
                // detail decides at once, otherwise the fetched one does, and only if the mask
                // still carries this targetId.
                if (detail != null) {
                    if (detail.is_like_me == "1" && detail.is_follow == "1") {
                        view!!.visibility = View.GONE
                    }
                } else {
                    AutoDisposer.addTo(UserDetailRequest(targetId).request().catchError(false).subscribe { l ->
                        if (view.getTag(R.id.rc_masking) == targetId && l.is_like_me == "1" && l.is_follow == "1") {
                            view!!.visibility = View.GONE
                        }
                        // Stored so the ToggleLike handler below can read is_like_me from the
                        // fetched detail.
                        detail = l
                    }, fragment.disposables)

                }

                // On a like toggle for this sender, the mask hides for message access, for a like
                // when is_like_me is "1", for special ids or for the user's own id, and shows
                // otherwise; the sender's detail is then refreshed.
                val likeSubscription = EventBus.observe(ToggleLike::class.java).filter { t ->
                    senderId == t.userId
                }.subscribe { j ->
                    if (UserService.hasMessageAccess()
                            || j.isLike && detail?.is_like_me == "1"
                            || (senderId ?: "").isSpecialUserId()
                            || senderId == (UserService.currentUser()?.user_id)) {

                        view!!.visibility = View.GONE

                    } else {
                        view!!.visibility = View.VISIBLE
                    }
                    UserDetailRequest(j.userId).refreshDetail(j.isLike)
                }
                AutoDisposer.addTo(likeSubscription, fragment.disposables)
                // Kept on the row so the next bind of this view removes it.
                v.setTag(R.id.rc_masking, likeSubscription)
            }
        } catch (e: Exception) {
            // Exceptions are only printed, leaving the row bound as far as it got.
            e.printStackTrace()
        }
    }

}

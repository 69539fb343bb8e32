/*
 * Models what the current user may do when they try to message or contact someone, as one allowed
 * state and three blocked states. Callers get a state from the companion getters, which ask
 * UserService, and then call show with a kind code and an optional target user id. Each blocked
 * state's show reacts in its own way: an error event on the EventBus, an unlock dialog, an upgrade
 * prompt, or a contact dialog built from cached or freshly requested user details. Network work
 * started by show is added to the CompositeDisposable the caller passes in.
 */
package com.ixbeno.utils.enums

import android.app.Activity
import android.content.Context
import com.belnovia.AutoDisposer
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.catchError
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.dialog.NoVipContactType
import com.ixbeno.dialog.UnlockFeatureDialog
import com.ixbeno.dialog.showContactDialog
import com.ixbeno.network.request.UserDetailRequest as SudyDetailRequest
import com.torririx.base.util.ex.applySchedulers
import com.ixbeno.utils.extensions.openUpgrade
import com.ixbeno.utils.extensions.isSpecialUserId
import com.ixbeno.utils.rong.IMUtil
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.disposables.CompositeDisposable

sealed class MessagePermission {
    object Allowed : MessagePermission()
    /**
     * The value is divided by 86,400 seconds per day and rounded up, with a floor of 1: 90000
     * gives 1.04, which becomes 2, and 3600 gives 0.04, which becomes 1.
     */
    class TimedPrivilege(val days: Int) : MessagePermission() {
        override fun show(
            context: Context,
            kind: Int,
            userId: String,
            disposable: CompositeDisposable
        ) {
            EventBus.post(
                ErrorEvent(
                    String.format(
                        DimenUtil.getString(R.string.privilege_message_fm),
                        Math.ceil(Math.max(days / (3600.0 * 24.0), 1.0)).toInt()
                    )
                )
            )
        }
    }

    object PendingReview : MessagePermission() {
        override fun show(
            context: Context,
            kind: Int,
            userId: String,
            disposable: CompositeDisposable
        ) {
            // Kind 0 uses the invite text and kind 2 the sugar text; kind 1 and any unknown kind
            // share the message text.
            val message = when (kind) {
                1 -> R.string.after_passing_the_profile_review_message_
                2 -> R.string.after_passing_the_profile_review_sugar
                0 -> R.string.after_passing_the_profile_review_invite
                else -> R.string.after_passing_the_profile_review_message_
            }.let { DimenUtil.getString(it) }
            EventBus.post(ErrorEvent(message))
        }
    }

    object NoVip : MessagePermission() {
        override fun show(
            context: Context,
            kind: Int,
            userId: String,
            disposable: CompositeDisposable
        ) {
            // Special user ids skip every upgrade gate and open a private chat right away.
            if (userId.isSpecialUserId()) {
                IMUtil.startPrivateChat(context, userId)
                return
            }
            // The unlock dialog takes priority when unlocking is both required and available,
            // except for kind 4, which goes on to the contact flow.
            if (UserService.isUnlockRequired()
                && UserService.isUnlockAvailable()
                && kind != 4
            ) {
                UnlockFeatureDialog(context, true).showDialog()
                return
            }
            // Kinds with no mapped text skip the dialog and go straight to the upgrade screen.
            fun commonShow() {
                val message = when (kind) {
                    0 -> R.string.upgrade_to_sudy_premium_to_pass_the_review_immediately
                    1 -> R.string.upgrade_to_sudy_premium_to_send_message
                    5 -> R.string.upgrade_to_sudy_premium_to_send_message
                    4 -> R.string.upgrade_to_view_contact
                    else -> null
                }?.let { DimenUtil.getString(it) }
                if (message != null) {
                    MaterialDialog(context).show {
                        title(R.string.upgrade)
                        message(text = message)
                        positiveButton(R.string.upgrade) {
                            (context as? Activity)?.openUpgrade()
                        }
                    }
                } else {
                    (context as? Activity)?.openUpgrade()
                }
            }
            val noVipContactType =
                if (kind == 4) NoVipContactType.Profile else NoVipContactType.Message
            // Only kinds 1, 3, 4 and 5 with a non-empty user id go on to the contact lookup; every
            // other case gets the generic upgrade prompt.
            if (userId == "" || (kind != 1 && kind != 3 && kind != 4 && kind != 5)) {
                commonShow()
                return
            }
            // Pairs the cached contact info with its view flag, or gives null when nothing is
            // cached.
            val userDetail = SudyDetailRequest(userId).readFromCache()?.run {
                contact_info to can_view_contact_info
            }
            // The cached path needs both fields and kind 1, 4 or 5, so kind 3 always goes to the
            // network request below.
            if (userDetail?.first != null && userDetail?.second != null && (kind == 1 || kind == 4 || kind == 5)) {
                if (userDetail.first.isEmpty()) {
                    commonShow()
                } else {
                    // The last argument is true only for kinds 1 and 4, and the view flag counts
                    // as granted only for the exact string "1".
                    context.showContactDialog(
                        noVipContactType,
                        userId,
                        userDetail.first,
                        userDetail.second == "1",
                        disposable,
                        kind == 4 || kind == 1
                    )
                }
                return
            }
            // Fetches fresh details on a cache miss; empty contact info falls back to the upgrade
            // prompt, like the cached path does.
            AutoDisposer.addTo(SudyDetailRequest(userId)
                .request()
                .applySchedulers()
                .catchError()
                .subscribe {
                    if (it.contact_info.isNotEmpty()) {
                        context.showContactDialog(
                            noVipContactType,
                            userId,
                            it.contact_info,
                            it.can_view_contact_info == "1",
                            disposable,
                            kind == 4 || kind == 1
                        )
                    } else {
                        commonShow()
                    }
                }, disposable)

        }
    }

    /**
     * The base implementation does nothing, so calling show on Allowed has no effect.
     */
    open fun show(
        context: Context,
        kind: Int,
        userId: String = "",
        disposable: CompositeDisposable = CompositeDisposable()
    ) {
    }


    /**
     * Allowed is a singleton object, so equality here matches only that state.
     */
    fun isAllowed(): Boolean {
        return this == Allowed
    }


    companion object {
        /** The user's permission to chat and to send a sugar: what their account state allows. */
        val Chat: MessagePermission get() = UserService.messagePermission()
        /**
         * Reads the same permission as Chat; both getters query UserService on every access and
         * keep no cached value.
         */
        val Sugar: MessagePermission get() = UserService.messagePermission()
    }
}

/*
 * Builds a sugar choice list from the cached sugar list or a fresh fetch, then sends the picked
 * sugar with a send_sugar request. A reply with succeed "1" sends the receiver a rich chat
 * message, refreshes the coin balance and posts success, animation and toast events. An error
 * either opens the coin store or posts an ErrorEvent. Only show is public; send runs from a list
 * click.
 */
package com.ixbeno.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.torririx.base.util.ShowSuccessToast
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.gson
import com.ixbeno.network.ApiThrowable
import com.prilevio.app.activities.GetCoinsActivity
import com.ixbeno.utils.rong.IMMessage
import com.prilevio.app.model.SendSugarRich
import com.torririx.base.util.ErrorEvent
import io.rong.message.RichContentMessage
import org.jetbrains.anko.startActivity
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Sugar
import com.ixbeno.network.request.sugar.SugarListRequest
import com.ixbeno.utils.ProfileShowAnim
import com.ixbeno.utils.SendSugarSuccess
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Lets the signed-in user pick one of the app's sugars and send it to [userId], paying its coins.
 * A sent sugar is announced with SendSugarSuccess and plays the profile's sugar animation; the
 * balance is fetched again, so the app holds the one the spend left.
 */
class SendSugarDialog(private val context: Context, private val userId: String) {

    /**
     * The send_sugar request; response() gives SendSugarR as the type of its reply.
     */
    private class SendSugar(val to_user_id: String, val sugar_id: String) : RequestModel<SendSugarR>() {
        override val api_name: String = "send_sugar"

        override fun response() = SendSugarR::class.java
    }

    private class SendSugarR(val succeed: String = "0")

    fun show() {
        val cached = SugarListRequest.cachedList()
        /**
         * An empty cache counts as none and triggers a fetch.
         */
        val sugars = if (cached.isNotEmpty()) Observable.just(cached) else SugarListRequest.request()
        /**
         * Results are handled on the main thread because the dialog is built here; sugars with
         * is_function_sugar "1" are not offered.
         */
        sugars.observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
            val choices = list.filter { it.is_function_sugar != "1" }
            MaterialDialog(context).show {
                title(R.string.send_sugar)
                // The click index points into choices, not list, so the labels and the lookup must
                // both use the same filtered list.
                listItems(items = choices.map { "${it.sugar_subject} (${it.equal_to_coin_num} ${context.getString(R.string.coins)})" }) { _, index, _ ->
                    send(choices[index])
                }
            }
        }
    }

    private fun send(sugar: Sugar) {
        // Only a reply with succeed "1" passes the filter below; any other value ends silently,
        // with no chat message and no events.
        SendSugar(userId, sugar.sugar_id).request { error ->
            // Too few coins (50039) opens the coin store; other failures are shown.
            if ((error as? ApiThrowable)?.code == ApiThrowable.needCoinsToView) {
                // The error lambda sits before observeOn, so the activity start is put on the main
                // thread here.
                AndroidSchedulers.mainThread().scheduleDirect { context.startActivity<GetCoinsActivity>() }
            } else {
                EventBus.post(ErrorEvent(error.message ?: error.toString()))
            }
        }
            .filter { it.succeed == "1" }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Returns early when no user is signed in, but the steps below still run.
                sendSugarMessage(sugar)
                // The empty handlers ignore the new balance and keep a failed fetch from being an
                // unhandled Rx error.
                UserService.fetchCoinNumber().subscribe({}, {})
                EventBus.post(SendSugarSuccess(sugar, userId))
                EventBus.post(ProfileShowAnim(1))
                EventBus.post(ShowSuccessToast(context.getString(R.string.profile_sugar_sent)))
            }
    }

    /** Tells the receiver in the chat; tapping the message there shows the sugar. */
    private fun sendSugarMessage(sugar: Sugar) {
        val me = UserService.currentUser() ?: return
        val extra = SendSugarRich().apply {
            user_id = me.user_id
            type = me.type
            action = "send_sugar"
            sugar_id = sugar.sugar_id
        }
        val message = RichContentMessage.obtain(context.getString(R.string.send_gifts_sugar_boom),
            context.getString(R.string.i_have_sent_you_a, sugar.sugar_subject), sugar.sugar_icon)
        // The extra carries sugar_id, the key that SugarDialogs.show uses to look sugars up.
        message.extra = gson.toJson(extra)
        IMMessage.sendPrivateMessage(userId, message, context.getString(R.string.sugar_boom))
    }
}

/*
 * Shows a match screen for another user. `initialize` hides both avatars and offsets them 128dp to
 * the sides, and after a 300 ms timer they appear and bounce back to the centre over 800 ms. The
 * right avatar and the target of the profile and chat actions come from the intent extras written
 * by `start`, while the left avatar follows the view model's model stream. Tapping `message`
 * passes permission, account and review checks before offering a private chat. Every subscription
 * is added to `disposables`.
 */
package com.prilevio.app.activities.kotlin.tapit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.TextView
import com.belnovia.addTo
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.events.ShowMessageEvent
import com.prilevio.app.dialogs.ProfileReviewDialog
import com.ixbeno.UserService
import com.ixbeno.utils.enums.MessagePermission
import com.prilevio.app.dialogs.kotlin.AlertDialogs
import com.prilevio.app.dialogs.kotlin.DialogBuilder
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.PermissionChecker
import com.prilevio.app.utils.blur.BlurBehind
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.currentUser
import com.prilevio.app.utils.kotlin.ex.setImageUrl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imkit.RongIM
import java.util.concurrent.TimeUnit

class MatchActivity : BaseActivity<MatchViewModel, MatchModel>() {

    override val viewModel = MatchViewModel()

    override val layoutId = R.layout.activity_match

    override fun initialize(savedInstanceState: Bundle?) {
        BlurBehind.getInstance().attach(this)
        findViewById<SimpleDraweeView>(R.id.leftAvatar).visibility = View.INVISIBLE
        findViewById<SimpleDraweeView>(R.id.rightAvatar).visibility = View.INVISIBLE
        // Avatars start off to the sides and slide in later
        findViewById<SimpleDraweeView>(R.id.rightAvatar).translationX = UserSession.dimensionPixelSize(R.dimen._128dp).toFloat()
        findViewById<SimpleDraweeView>(R.id.leftAvatar).translationX = -UserSession.dimensionPixelSize(R.dimen._128dp).toFloat()
    }

    override fun initListeners() {
        // These extra keys must match the ones written in start.
        val id = intent.getStringExtra("data")
        val name = intent.getStringExtra("data1")
        val avatar = intent.getStringExtra("data2")
        findViewById<SimpleDraweeView>(R.id.rightAvatar).setImageUrl(avatar)
        // Only non-empty avatar URLs reach the left view, and `distinctUntilChanged` skips
        // reloading when the model emits the same URL again.
        viewModel.model
                .map { it.avatar }
                .filter { it.isNotEmpty() }
                .distinctUntilChanged()
                .subscribe {
                    findViewById<SimpleDraweeView>(R.id.leftAvatar).setImageUrl(it)
                }.addTo(disposables)
        // `Observable.timer` emits on a background scheduler by default, so `observeOn` moves the
        // visibility changes and animations to the main thread. Until the timer fires, the avatars
        // stay invisible at their offset positions.
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            findViewById<SimpleDraweeView>(R.id.leftAvatar).visibility = View.VISIBLE
            findViewById<SimpleDraweeView>(R.id.rightAvatar).visibility = View.VISIBLE
            findViewById<SimpleDraweeView>(R.id.leftAvatar).animate().translationX(0f).setDuration(800).setInterpolator(BounceInterpolator()).start()
            findViewById<SimpleDraweeView>(R.id.rightAvatar).animate().translationX(0f).setDuration(800).setInterpolator(BounceInterpolator()).start()
        }.addTo(disposables)
        // Both avatars open the same profile, built from the intent extras and not from the model.
        Observable
                .merge(findViewById<SimpleDraweeView>(R.id.leftAvatar)
                        .clicks(), findViewById<SimpleDraweeView>(R.id.rightAvatar)
                        .clicks())
                .subscribe { KeyboardUtils.openUserProfile(this, id, name, avatar) }
                .addTo(disposables)
        findViewById<TextView>(R.id.continueTapit).clicks().subscribe {
            onBackPressed()
        }.addTo(disposables)
        findViewById<TextView>(R.id.message).clicks().subscribe {
            // When the permission check fails or there is no current user, the tap does nothing.
            if (PermissionChecker.getInstance().check(
                            this, true, false)) {
                val currentUser = currentUser() ?: return@subscribe
                // The first gate catches `isDaddy()` users without `vip()` and `baby()` users
                // whose `is_certified` is not "2". For example, a `baby()` user with `vip()` and
                // `is_certified` "1" takes the inner branch and gets the review notice, while the
                // same user with "0" sees the upgrade alert.
                if ((currentUser.isDaddy() && !currentUser.vip()) || (currentUser.baby() && currentUser.is_certified != "2")) {
                    if (currentUser.baby() && currentUser.vip() && currentUser.is_certified == "1") {
                        // The event is posted 250 ms later, after `finish()` below has already
                        // been called. The message is therefore raised on the bus while this
                        // screen is closing.
                        Handler().postDelayed({
                            UserSession.post(ShowMessageEvent(UserSession
                                    .getString(R.string.after_passing_the_profile_review_tapit)))
                        }, 250)
                        finish()
                        return@subscribe
                    }
                    AlertDialogs.show(this, false,
                            UserSession.getString(R.string.upgrade_to_directly_send_message))
                    return@subscribe
                }
                // This check is reached only after the account gate passes. When review is
                // required, the review dialog is shown in place of the chat.
                if (ProfileReviewDialog.isRequired()) {
                    ProfileReviewDialog(this).show()
                    return@subscribe
                }
                // 0 opens the chat through the dialog, 1 shows the review notice and closes
                when (if (UserService.messagePermission() == MessagePermission.PendingReview) 1 else 0) {
                    0 ->
                        DialogBuilder.confirm(this) {
                            RongIM.getInstance().startPrivateChat(this, id, name)
                        }
                    1 -> {
                        Handler().postDelayed({
                            UserSession.post(ShowMessageEvent(
                                    UserSession.getString(R.string.after_passing_the_profile_review_tapit)))
                        }, 250)
                        finish()
                    }
                }

            }
        }.addTo(disposables)
    }

    companion object {
        /**
         * `id`, `name` and `avatar` go under "data", "data1" and "data2" in that order. `setFlags`
         * replaces any flags already on the new intent with `FLAG_ACTIVITY_NO_ANIMATION`.
         */
        fun start(context: Context, id: String, name: String, avatar: String) {
            val intent = Intent(context, MatchActivity::class.java)
            intent.putExtra("data", id)
            intent.putExtra("data1", name)
            intent.putExtra("data2", avatar)
            context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
        }
    }

    /**
     * Dropping the exit animation matches the FLAG_ACTIVITY_NO_ANIMATION used in start, so the
     * screen neither animates in nor out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}

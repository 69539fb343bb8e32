/*
 * Screen that sends the user to the beauty-verification camera or to an explanatory web page, and
 * closes itself when a PostVerify event arrives. On open and on each upload tap it runs
 * showFailed. For a user whose is_verify is "3", showFailed shows a dialog, then sends the abandon
 * request with a loading indicator, refreshes the user and emits true. For any other user it emits
 * true at once, and with no user it emits nothing. The camera opens only when a tap's chain emits
 * true.
 */
package com.ixbeno.ui.verify

import android.os.Bundle
import com.belnovia.addTo
import com.torririx.base.dialog.DialogAction
import com.torririx.base.util.ex.bindLifecycle
import com.torririx.base.util.ex.withLoading
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.AbandonBeautyVerify
import com.ixbeno.content.response.Success
import com.ixbeno.dialog.createPositiveDialog
import com.prilevio.app.activities.WebViewActivity
import com.ixbeno.ui.base.ActivityController
import com.ixbeno.ui.base.ActivityState
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.utils.PostVerify
import com.ixbeno.utils.extensions.handleResponse
import com.ixbeno.whyVerifyUrl
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import kotlinx.android.synthetic.main.activity_beauty_verify.*
import org.jetbrains.anko.startActivity
import com.prilevio.app.activities.kotlin.verify.beauty.BeautyVerifyCameraActivity

class BeautyVerifyActivity : BaseActivity<ActivityState, ActivityController>() {
    override val layoutId = R.layout.activity_beauty_verify

    override val viewModel = ActivityState()

    override fun initView(savedInstanceState: Bundle?) {
        supportActionBar?.setTitle(DimenUtil.getString(R.string.beauty_verification))
        upload.setOnClickListener {
            // Each tap builds a fresh chain, so a user who is still rejected sees the dialog again
            // before the camera opens.
            showFailed()
                    .filter(ShowFailedFilter)
                    .bindLifecycle(this)
                    .subscribe {
                        startActivity<BeautyVerifyCameraActivity>()
                    }
        }
        // Runs once at start so a rejected state is reported on entry; the emitted value is
        // ignored.
        showFailed().subscribe().addTo(disposables)
        why.setOnClickListener {
            startActivity<WebViewActivity>("data" to whyVerifyUrl, "title" to DimenUtil.getString(R.string.why_should_i_verify))
        }
        // Any PostVerify event posted elsewhere finishes this screen.
        EventBus.observe(PostVerify::class.java).subscribe {
            finish()
        }.addTo(disposables)
    }

    // A rejected verification ("3") is reported in a dialog and abandoned on confirm;
    // emits true when the user may go on, nothing when there is no user.
    private fun showFailed(): Observable<Boolean> {
        return if (UserService.currentUser() != null) {
            val user = UserService.currentUser()
            // Compared as a string, so any other value, including null, takes the just(true)
            // branch.
            if (user!!.is_verify == "3") {
                createPositiveDialog(R.string.failed_to_verify, DimenUtil.getString(R.string.please_ensure_your_verification_photo), R.string.got_it, false)
                        .flatMap(AbandonVerifyMapper)
                        .map(SuccessToTrueMapper)
            } else {
                Observable.just(true)
            }
        } else {
            Observable.empty()
        }
    }

    private object ShowFailedFilter : Predicate<Boolean> {
        override fun test(it: Boolean) = it
    }

    /**
     * The DialogAction value is not inspected, so any emission from the dialog starts the abandon
     * request.
     */
    private object AbandonVerifyMapper : Function<DialogAction, ObservableSource<out Success>> {
        override fun apply(it: DialogAction): ObservableSource<out Success> =
                AbandonBeautyVerify().request().handleResponse().withLoading().doOnNext(AbandonSuccessConsumer)
    }

    private object AbandonSuccessConsumer : Consumer<Success> {
        override fun accept(success: Success) {
            // Reloads the user so the next showFailed call sees the changed is_verify.
            UserService.refreshUser()
        }
    }

    private object SuccessToTrueMapper : Function<Success, Boolean> {
        /**
         * Maps the abandon result to true so this branch yields Observable<Boolean> like the
         * others.
         */
        override fun apply(it: Success) = true
    }
}

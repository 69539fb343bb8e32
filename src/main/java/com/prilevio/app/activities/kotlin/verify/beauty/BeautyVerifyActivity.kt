/*
 * Shows the beauty-verification screen and gates the route to the camera screen on the session
 * user's verification status. checkVerifyStatus passes any status other than "3" straight through
 * as true. For "3" it shows a dialog, and each emission from that dialog sends an abandon request;
 * success resets the status to "0", saves the user and posts VerifyStatusChanged. The upload
 * button opens BeautyVerifyCameraActivity only when the check emits true. An ImageUploadedEvent
 * closes the screen.
 */
package com.prilevio.app.activities.kotlin.verify.beauty

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import com.belnovia.addTo
import com.torririx.base.dialog.DialogAction
import com.prilevio.app.R
import com.prilevio.app.api.ApiUrls
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.activities.WebViewActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.bus.events.ImageUploadedEvent
import com.prilevio.app.bus.events.VerifyStatusChanged
import com.prilevio.app.dialogs.kotlin.chooseDialog
import com.prilevio.app.model.AbandonBeautyVerify
import com.prilevio.app.model.ResponseData
import com.prilevio.app.model.Success
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.ex.UserSession.app
import com.prilevio.app.utils.kotlin.ex.bindToLifecycle
import com.prilevio.app.utils.kotlin.ex.checkErrorAndShowError
import com.prilevio.app.utils.kotlin.ex.observe
import com.prilevio.app.utils.kotlin.ex.UserSession.post
import com.prilevio.app.utils.kotlin.ex.resString
import com.prilevio.app.utils.kotlin.ex.user
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_beauty_verify.*

class BeautyVerifyActivity : BaseActivity<BasePresenter, BaseView>() {
    override val layoutId: Int = R.layout.activity_beauty_verify

    override var presenter = BasePresenter()

    override fun initialize(savedInstanceState: Bundle?) {
        with(toolbar) {
            setNavigationIcon(R.mipmap.btn_back)
        }
        supportActionBar?.setTitle(R.string.beauty_verification)
        // Each click builds a new chain bound to the lifecycle. With no session user the chain is
        // empty, so nothing opens; a failed abandon maps to false and is filtered out.
        upload.setOnClickListener {
            checkVerifyStatus()
                .filter { it }
                .bindToLifecycle(this)
                .subscribe { startActivity(Intent(this, BeautyVerifyCameraActivity::class.java)) }
        }
        // This runs on open with no handler, so a failed verification shows its dialog at once;
        // the Boolean result is discarded.
        checkVerifyStatus()
            .subscribe()
            .addTo(disposables)

        // The screen closes once an upload is reported, since the upload itself happens on the
        // camera screen.
        ImageUploadedEvent::class.java.observe()
            .subscribe {
                finish()
            }
            .addTo(disposables)
        why.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("data", ApiUrls.VERIFY_INFO_URL)
            intent.putExtra("title", getString(R.string.why_should_i_verify))
            startActivity(intent)
        }
    }

    // This emits nothing without a user and true at once for any other status. For status "3" it
    // emits one Boolean per dialog emission: whether the abandon request succeeded.
    private fun checkVerifyStatus(): Observable<Boolean> {
        // The session's user, not the Activity's own getUser() (the device user).
        val user = com.prilevio.app.utils.kotlin.ex.user
        return if (user != null) {
                    // "3" marks a failed verification: the user may abandon it and start over
                    if (user!!.is_verify == "3") {
                        chooseDialog(
                                activity = this, titleRes = R.string.failed_to_verify,
                                content = R.string.please_ensure_your_verification_photo.resString(),
                                positive = R.string.got_it.resString(), throughException = false
                        )
                                .doOnNext { loadingDialog.show() }
                                .flatMap(abandonVerifyFunction)
                                .doOnNext {
                                    // The loading dialog closes whatever the result; on failure
                                    // the choice dialog stays open so the user can try again.
                                    loadingDialog.dismiss()
                                    if (it.first) {
                                        it.second.dismiss()
                                        // Setting the status to "0" lets later checks pass
                                        // straight through, and saving it keeps that value for
                                        // later sessions.
                                        user?.let { it.is_verify = "0" }
                                        KeyboardUtils.saveUser(app, user)
                                        post(VerifyStatusChanged)
                                    }
                                }
                                .map { it.first }
                    } else Observable.just(true)
        } else Observable.empty()
    }

    companion object {
        private val abandonVerifyFunction =
                Function<Pair<DialogAction, Dialog>, Observable<Pair<Boolean, Dialog>>> {

                    // The user id is read when the dialog emits, not when the function is created.
                    // Without a user, an empty id is sent.
                    val userId = user?.user_id ?: ""
                    return@Function RxApiClient.request(AbandonBeautyVerify(userId), Success::class.java)
                            .map(AbandonResultMapper(it))
                }

        /**
         * This carries the dialog beside the result so the caller can dismiss it on success.
         */
        private class AbandonResultMapper(private val pair: Pair<DialogAction, Dialog>) :
        Function<ResponseData<Success>, Pair<Boolean, Dialog>> {
            override fun apply(response: ResponseData<Success>): Pair<Boolean, Dialog> {
                return checkErrorAndShowError(response) to pair.second
            }
        }
    }

}

/*
 * Shows the user's finished beauty verification (photo and date) and lets them redo it or hide or
 * reveal it. initialize reads the GetBeautyVerifyR passed as the "data" extra, fills the views and
 * wires the buttons. Hiding or revealing confirms in a dialog and calls the server. On success it
 * updates both that data object and currentUser, saves the user, posts a bus event, redraws the
 * buttons through updateButtons and rewrites the MomentCache entry. buildStateCheck runs once on
 * open and again before each re-verify, and every subscription goes into disposables.
 */
package com.prilevio.app.activities.kotlin.verify.beauty

import android.content.Intent
import android.os.Bundle
import com.belnovia.AutoDisposer
import com.torririx.base.dialog.DialogAction
import com.alibaba.fastjson.JSONObject
import com.prilevio.app.R
import com.prilevio.app.activities.WebViewActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.bus.events.ShowMessageEvent
import com.prilevio.app.bus.events.UploadBeautyVerify
import com.prilevio.app.bus.events.VerifyChangeAbandoned
import com.prilevio.app.bus.events.VerifyHiddenEvent
import com.prilevio.app.bus.events.VerifyStatusChanged
import com.prilevio.app.dialogs.kotlin.UpgradeDialog
import com.prilevio.app.dialogs.kotlin.chooseDialog
import com.prilevio.app.dialogs.kotlin.dialogPN
import com.prilevio.app.model.AbandonBeautyVerifyChange
import com.prilevio.app.model.DisableBeautyVerify
import com.prilevio.app.model.GetBeautyVerify
import com.prilevio.app.model.GetBeautyVerifyR
import com.prilevio.app.model.RestoreBeautyVerify
import com.prilevio.app.model.Success
import com.prilevio.app.net.Base64Codec
import com.prilevio.app.api.ApiUrls
import com.prilevio.app.network.http.ApiClient
import com.prilevio.app.utils.KeyboardUtils as CommonUtils
import com.prilevio.app.utils.DeviceUtils
import com.prilevio.app.utils.MomentCache
import com.prilevio.app.utils.kotlin.ex.UserSession.app
import com.prilevio.app.utils.kotlin.ex.imagePermission
import com.prilevio.app.utils.kotlin.ex.currentUser
import com.prilevio.app.utils.kotlin.ex.isSuccess
import com.prilevio.app.utils.kotlin.ex.observe
import com.prilevio.app.utils.kotlin.ex.postEvent
import com.prilevio.app.utils.kotlin.ex.resColor
import com.prilevio.app.utils.kotlin.ex.resString
import com.prilevio.app.utils.kotlin.ex.setImageUrl
import com.prilevio.app.dialogs.kotlin.VipPromoDialog
import io.reactivex.Observable
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_beauty_verified.*

class BeautyVerifiedActivity : BaseActivity<BasePresenter, BaseView>() {
    override val layoutId: Int = R.layout.activity_beauty_verified
    override var presenter: BasePresenter = BasePresenter()
    override fun initialize(savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.mipmap.btn_back)
        supportActionBar?.setTitle(R.string.beauty_verification)

        // The extra must be a GetBeautyVerifyR; a missing or different extra makes this cast throw
        // and the screen fails to open.
        val data = intent.getSerializableExtra("data") as GetBeautyVerifyR
        verifyImage.setImageUrl(data.beauty_verify_image_url)
        // verify_time holds seconds, so it is multiplied by 1000 to get milliseconds, e.g.
        // "1700000000" becomes 1700000000000.
        if (DeviceUtils.isLocaleDateFormat())
            verifyText.text = String.format(resString(R.string.verify_by_sudy_), CommonUtils.formatDate(data.verify_time.toLong() * 1000))
        else {
            // Calendar.MONTH is zero-based, so the months array must list January first and have
            // 12 entries or the lookup goes wrong.
            val months = resources.getStringArray(R.array.months)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = data.verify_time.toLong() * 1000
            verifyText.text = String.format(resString(R.string.verify_by_sudy), months[calendar.get(Calendar.MONTH)], calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR))
        }
        updateButtons(data)
        // Re-verify only goes on when buildStateCheck emits true; false or no emission (no
        // logged-in user) does nothing. VIP users continue to the camera, and others are offered
        // an upgrade.
        reVerify.setOnClickListener {
            currentUser?.let { user ->
                val stateDisposable = buildStateCheck().filter { it }.subscribe {
                    if (user.vip()) {
                        // The camera intent passes through imagePermission first, and
                        // startActivity runs only for what that chain emits.
                        val disposable = Observable.just(Intent(this, BeautyVerifyCameraActivity::class.java))
                                .imagePermission(this)
                                .subscribe { intent ->
                                    startActivity(intent)
                                }
                        AutoDisposer.addTo(disposable, disposables)
                    } else {
                        val disposable = dialogPN(R.string.upgrade, R.string.upgrade_to_change_your_verification, R.string.upgrade)
                                .filter { it == DialogAction.Positive }
                                .subscribe {
                                    VipPromoDialog(this).show()
                                }
                        AutoDisposer.addTo(disposable, disposables)
                    }
                }
                AutoDisposer.addTo(stateDisposable, disposables)
            }
        }
        // The same button hides or reveals, chosen by the current value of
        // data.beauty_verify_is_disabled, where "1" means the verification is hidden now.
        hide.setOnClickListener {
            currentUser?.let { user ->
                if (user.vip()) {
                    if (data.beauty_verify_is_disabled == "1") {
                        // Reveal flow: confirm, show the loading dialog, send RestoreBeautyVerify,
                        // then dismiss the loader whatever the result.
                        val disposable = dialogPN(R.string.reveal, R.string.reveal_verification_to_enj, R.string.reveal)
                                .filter { it == DialogAction.Positive }
                                .doOnNext { loadingDialog.show() }
                                .flatMap { _ -> ApiClient.request(RestoreBeautyVerify(user.user_id), Success::class.java) }
                                .subscribe {
                                    loadingDialog.dismiss()
                                    if (it.isSuccess) {
                                        // Local copies mirror the server change so this screen and
                                        // the saved user agree without a reload; reveal also
                                        // restores the photo and sets is_verify to "2".
                                        data.beauty_verify_is_disabled = "0"
                                        data.change_beauty_verify_state = "0"
                                        currentUser?.beauty_verify_is_disabled = "0"
                                        currentUser?.beauty_verify_photo = data.beauty_verify_image_url
                                        currentUser?.is_verify = "2"
                                        CommonUtils.saveUser(app, currentUser)
                                        postEvent(VerifyStatusChanged)
                                        updateButtons(data)
                                        // Rewrites the cached GetBeautyVerify response for this
                                        // user with the updated data, so later reads of that cache
                                        // see the new state. The key falls back to an empty user
                                        // id when currentUser is null.
                                        MomentCache.getInstance().put(GetBeautyVerify(currentUser?.user_id ?: ""), Base64Codec.encode(JSONObject.toJSONString(data)))
                                    } else {
                                        // Any unsuccessful response is shown as the same
                                        // no-connection message.
                                        postEvent(ShowMessageEvent(resString(R.string.oops_no_internect)))
                                    }
                                }
                        AutoDisposer.addTo(disposable, disposables)
                    } else {
                        val disposable = dialogPN(R.string.sure_to_hide, R.string.hide_your_verification, R.string.i_m_sure)
                                .filter { it == DialogAction.Positive }
                                .doOnNext { loadingDialog.show() }
                                .flatMap { _ -> ApiClient.request(DisableBeautyVerify(user.user_id), Success::class.java) }
                                .subscribe {
                                    loadingDialog.dismiss()
                                    if (it.isSuccess) {
                                        // Hiding changes only the disabled flag and change state;
                                        // photo and is_verify on the user are left as they are.
                                        data.beauty_verify_is_disabled = "1"
                                        data.change_beauty_verify_state = "0"
                                        currentUser?.beauty_verify_is_disabled = "1"
                                        CommonUtils.saveUser(app, currentUser)
                                        postEvent(VerifyHiddenEvent)
                                        updateButtons(data)
                                        MomentCache.getInstance().put(GetBeautyVerify(currentUser?.user_id ?: ""), Base64Codec.encode(JSONObject.toJSONString(data)))
                                    } else {
                                        postEvent(ShowMessageEvent(resString(R.string.oops_no_internect)))
                                    }
                                }
                        AutoDisposer.addTo(disposable, disposables)
                    }
                } else {
                    // Non-VIP users get an upgrade prompt here, opening UpgradeDialog, while the
                    // re-verify path opens VipPromoDialog instead.
                    val disposable = dialogPN(R.string.upgrade, R.string.upgrade_to_hide_your_verification, R.string.upgrade)
                            .filter { it == DialogAction.Positive }
                            .subscribe {
                                UpgradeDialog(this@BeautyVerifiedActivity).show()
                            }
                    AutoDisposer.addTo(disposable, disposables)
                }
            }
        }
        // A finished verification upload arrives as a bus event and closes this screen, since the
        // data it shows is then out of date.
        val uploadDisposable = UploadBeautyVerify::class.java.observe()
                .subscribe {
                    finish()
                }
        AutoDisposer.addTo(uploadDisposable, disposables)
        // Runs the state check on open only for its side effects (the rejection dialog and the
        // abandon request); its Boolean result is ignored here.
        AutoDisposer.addTo(buildStateCheck().subscribe(), disposables)
        why.setOnClickListener {
            // Opens the verification info page in WebViewActivity, passing the URL and title as
            // extras.
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("data", ApiUrls.VERIFY_INFO_URL)
            intent.putExtra("title", getString(R.string.why_should_i_verify))
            startActivity(intent)
        }
    }

    // Only "1" counts as hidden: re-verify is disabled and the button turns into a filled "reveal"
    // button. Any other value, including "0" or an unknown one, gives the outlined "hide" style.
    private fun updateButtons(data: GetBeautyVerifyR) {
        if (data.beauty_verify_is_disabled == "1") {
            reVerify.isEnabled = false
            hide.setBackgroundResource(R.drawable.btn_red)
            hide.setTextColor(resColor(R.color.c6))
            hide.setText(R.string.reveal_verification)
        } else {
            reVerify.isEnabled = true
            hide.setBackgroundResource(R.drawable.btn_red_line)
            hide.setTextColor(resColor(R.color.c1))
            hide.setText(R.string.hide_verification)
        }
    }

    // When a verification change was rejected, asks the user to abandon it; emits whether the flow may go on
    private fun buildStateCheck(): Observable<Boolean> = if (currentUser != null) {
        // With no current user the result is Observable.empty(), which completes without emitting,
        // so callers that filter on true never continue.
        val user = currentUser
        // State "3" means a change was rejected. The dialog emits a pair whose second item is the
        // dialog itself, so it can be dismissed only after the abandon request comes back.
        if (user!!.change_beauty_verify_state == "3") {
            chooseDialog(this, R.string.failed_to_verify, resString(R.string.please_ensure_your_verification_photo), resString(R.string.got_it), false)
                    .doOnNext { loadingDialog.show() }
                    .flatMap { pair ->
                        ApiClient.request(AbandonBeautyVerifyChange(currentUser?.user_id ?: ""), Success::class.java)
                                .map { it.isSuccess to pair.second }
                    }
                    .doOnNext { pair ->
                        loadingDialog.dismiss()
                        // Only on success is the dialog closed and the state reset to "0", so the
                        // next check passes straight through. On failure the dialog stays open and
                        // false is emitted.
                        if (pair.first) {
                            pair.second.dismiss()
                            currentUser?.change_beauty_verify_state = "0"
                            CommonUtils.saveUser(app, currentUser)
                            postEvent(VerifyChangeAbandoned)
                        }
                    }
                    .map { it.first }
        } else {
            // Any state other than "3" lets the flow go on at once.
            Observable.just(true)
        }
    } else {
        Observable.empty()
    }
}

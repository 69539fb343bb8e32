/*
 * Runs the registration screen. Email and password text feed the view model as EmailChanged and
 * PasswordChanged events, and the finish button sends a RegisterAction. Social logins go through
 * loginHelper, which is also given activity results and is disposed in onDestroy. The finish,
 * Sina, WeChat and QQ taps pass through checkDialog: it needs the consent checkbox ticked, and it
 * needs one acceptance in a PrivacyDialog per activity instance before the requested action runs.
 */
package com.ixbeno.ui.register

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.bindEvent
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.dialog.PolicySpan
import com.ixbeno.dialog.PrivacyDialog
import com.ixbeno.isCN
import com.ixbeno.privacyUrl
import com.ixbeno.termsUrl
import com.prilevio.app.activities.WebViewActivity
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.utils.AnalyticsTracker
import com.ixbeno.utils.EmailChanged
import com.ixbeno.utils.LoginHelper
import com.ixbeno.utils.PasswordChanged
import com.ixbeno.utils.RegisterAction
import com.ixbeno.utils.TouchListeners
import com.ixbeno.utils.UserHolder
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

class RegisterActivity : BaseActivity<RegisterViewModel, RegisterModel>() {

    override val viewModel = RegisterViewModel()
    override val layoutId = R.layout.activity_register

    /**
     * Built with this activity. It gets the forwarded activity results and is released in
     * onDestroy.
     */
    private val loginHelper = LoginHelper(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of login flows started through loginHelper return here and are passed on to it.
        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginHelper.dispose()
    }

    override fun initBinding() {
        super.initBinding()
        // Each add pairs a view with the stream built from it and the handler run on each
        // emission.
        viewModel.bindEvent(disposables) {
            /* 邮箱 */
            add(find<EditText>(ViewIds.email), { textChanges().map { it.toString() } }) {
                // Here this is the whole current field text, so each edit yields an EmailChanged
                // carrying the full email.
                EmailChanged(this)
            }

            /* 密码 */
            add(find<EditText>(ViewIds.password), { textChanges().map { it.toString() } }) {
                PasswordChanged(this)
            }

            add(find<TextView>(ViewIds.next), { clicks() }) {
                // Registration is posted only after the consent check in checkDialog passes.
                checkDialog(false) {
                    viewModel.actions().onNext(RegisterAction(this@RegisterActivity))
                }
            }
            add(find<ImageView>(ViewIds.facebook), { clicks() }) {
                loginHelper.login(false)
            }
            // Sina, WeChat and QQ each pass their own type string to the same login call, and each
            // waits for consent first.
            add(find<ImageView>(ViewIds.sina), { clicks() }) {
                checkDialog(true) {
                    loginHelper.login(false, type = "3")
                }
            }
            add(find<ImageView>(ViewIds.weChat), { clicks() }) {
                checkDialog(true) {
                    loginHelper.login(false, type = "2")
                }
            }
            add(find<ImageView>(ViewIds.qq), { clicks() }) {
                checkDialog(true) {
                    loginHelper.login(false, type = "1")
                }
            }
            // This form shares one clicks() stream builder across several view-to-handler pairs.
            add({ clicks() }, find<TextView>(ViewIds.termsOfServices) to {
                startActivity<WebViewActivity>("data" to termsUrl, "title" to DimenUtil.getString(R.string.term_of_service))
            }, find<TextView>(ViewIds.privacyPolicy) to {
                startActivity<WebViewActivity>("data" to privacyUrl, "title" to DimenUtil.getString(R.string.privacy_policy))
            }, find<ImageView>(ViewIds.eye) to {
                // The field counts as hidden only when its inputType is exactly TEXT plus
                // PASSWORD. Any other value, including the visible variant set below, falls to the
                // else branch, so each tap flips the state.
                if (find<EditText>(ViewIds.password).inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    find<ImageView>(ViewIds.eye).imageResource =
                        R.mipmap.ic_welcome_login_eyes_display
                    find<EditText>(ViewIds.password).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    find<EditText>(ViewIds.password).setSelection(find<EditText>(ViewIds.password).text.length)

                } else {
                    find<ImageView>(ViewIds.eye).imageResource =
                        R.mipmap.ic_welcome_login_eyes_hide
                    find<EditText>(ViewIds.password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    find<EditText>(ViewIds.password).setSelection(find<EditText>(ViewIds.password).text.length)
                }
            }, find<ImageView>(ViewIds.back) to { onBackPressed() })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        AnalyticsTracker.trackScreen()

        val gender = UserHolder.registerInfo().sex == "1"
        // Only one social-login row is shown, chosen by isCN.
        if (isCN) {
            find<LinearLayout>(ViewIds.googleSocialLayout).visibility = View.GONE
            find<LinearLayout>(ViewIds.chinaSocialLayout).visibility = View.VISIBLE
        } else {
            find<LinearLayout>(ViewIds.googleSocialLayout).visibility = View.VISIBLE
            find<LinearLayout>(ViewIds.chinaSocialLayout).visibility = View.GONE
        }
        find<TextView>(ViewIds.next).text = DimenUtil.getString(R.string.finish)
        find<ImageView>(ViewIds.qq).visibility = if ("com.sampleapp".contains("sampleapp")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        find<TextView>(ViewIds.privacy).setOnTouchListener(TouchListeners.listener)
        // Builds the consent sentence with two PolicySpan ranges, one for the privacy policy and
        // one for the user agreement, joined by an ampersand.
        find<TextView>(ViewIds.privacy).text = SpannedString(SpannableStringBuilder().apply {
            append("创建账号既意味着你同意我们的")
            append("隐私政策", PolicySpan("隐私政策", "https://static.policydocs.example/policy/zh_CN/privacy_cn.html"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("&")
            append("用户协议", PolicySpan("用户协议", "https://static.policydocs.example/policy/zh_CN/terms_cn.html"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        })

        find<ImageView>(ViewIds.checkbox).setOnClickListener {
            // Each tap inverts the current accepted state.
            setCheckboxState(!termsAccepted)
        }
    }

    /**
     * termsAccepted mirrors the checkbox. termsConfirmed is set only when the dialog is accepted
     * and is never cleared here, so later gated taps skip the dialog while the box stays ticked.
     */
    private var termsAccepted = false
    private var termsConfirmed = false
    /**
     * Keeps the flag and the checkbox image in step. Every change of acceptance must go through
     * here.
     */
    private fun setCheckboxState(checked: Boolean) {
        termsAccepted = checked
        if (checked) {
            find<ImageView>(ViewIds.checkbox).setImageResource(R.mipmap.ic_register_selected)
        } else {
            find<ImageView>(ViewIds.checkbox).setImageResource(R.mipmap.ic_register_normal)
        }
    }

    /**
     * For example, with the box unticked an error event is posted and nothing runs. With it
     * ticked, the first tap opens the dialog: accepting runs the action, and declining dismisses
     * the dialog without running it.
     */
    private fun checkDialog(third: Boolean, action: () -> Unit) {
        if (!termsAccepted) {
            EventBus.post(ErrorEvent("需要先同意用户协议和隐私政策"))
            return
        }
        if (termsConfirmed) {
            action()
            return
        }
        // Declared as a nullable var first so that the callback can refer to the dialog and
        // dismiss it.
        var dialog: PrivacyDialog? = null
        dialog = PrivacyDialog(this, true) {
            if (!it) {
                dialog?.dismiss()
            } else {
                termsConfirmed = true
                action()
            }
        }
        dialog.show()
    }
}

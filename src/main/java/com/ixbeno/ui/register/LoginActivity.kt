/*
 * Runs the login screen. It enables the login button from the view model's validity check and
 * sends each button to a login request, role registration, social login or a policy page. A
 * user-refresh event then moves the user on to the main screen or to gender selection. Setup
 * happens in initBinding and initView, and onDestroy releases the login helper and any pending
 * privacy-dialog callback.
 */
package com.ixbeno.ui.register

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.core.text.buildSpannedString
import androidx.core.text.underline
import androidx.lifecycle.Lifecycle

import com.belnovia.AutoDisposer
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.bindModel
import com.torririx.base.util.ex.bindEvent
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.isCN
import com.ixbeno.privacyUrl
import com.ixbeno.termsUrl
import com.ixbeno.dialog.PrivacyDialog
import com.ixbeno.ui.MainActivity
import com.prilevio.app.activities.WebViewActivity
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.utils.LoginHelper
import com.ixbeno.utils.LoginRequestAction
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.UserHolder
import com.ixbeno.utils.UserRefreshEvent
import com.ixbeno.utils.AnalyticsTracker
import com.prilevio.app.activities.kotlin.register.RegisterSelectGenderActivity as SelectGenderActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.startActivity
import com.jakewharton.rxbinding3.view.clicks

class LoginActivity : BaseActivity<LoginViewModel, LoginFormState>() {

    /**
     * Built with this activity; it receives forwarded activity results and is disposed in
     * onDestroy.
     */
    private val loginHelper = LoginHelper(this)

    /**
     * Used only to post the delayed privacy dialog; its pending callbacks are cleared in onDestroy
     * so the dialog is not shown after teardown.
     */
    private val handler = Handler()

    override val layoutId = R.layout.activity_login

    override val viewModel = LoginViewModel()

    override fun initBinding() {
        super.initBinding()
        viewModel.bindModel(disposables) {
            // Ties the form's isValid() result to whether the login button can be pressed.
            add({ isValid() }, { loginIn.isEnabled = it })
        }
        viewModel.bindEvent(disposables) {

            add(loginIn, { it.clicks() }) { LoginRequestAction(this@LoginActivity) }

            // Each role button stores its type before opening gender selection, so the chosen
            // value is saved before the next screen starts.
            add(daddy, { it.clicks() }) {
                UserHolder.saveType("d")
                startActivity<SelectGenderActivity>()
            }

            add(baby, { it.clicks() }) {
                UserHolder.saveType("b")
                startActivity<SelectGenderActivity>()
            }

            // Every social button calls the same helper, differing only in the type argument; this
            // one passes none.
            add(facebook, { it.clicks() }) {
                loginHelper.login(true)
            }

            add(sina, { it.clicks() }) {
                loginHelper.login(true, type = "3")
            }
            add(weChat, { it.clicks() }) {
                loginHelper.login(true, type = "2")
            }
            add(qq, { it.clicks() }) {
                loginHelper.login(true, type = "1")
            }

            add(termsOfServices, { it.clicks() }) {
                startActivity<WebViewActivity>("data" to termsUrl, "title" to DimenUtil.getString(R.string.term_of_service))
            }

            add(privacyPolicy, { it.clicks() }) {
                startActivity<WebViewActivity>("data" to privacyUrl, "title" to DimenUtil.getString(R.string.privacy_policy))
            }
        }

        // The 300 ms delay and main-thread hop come before any navigation. If the screen is not
        // resumed when the event arrives, the activity just finishes.
        val userUpdated = EventBus.observe(UserRefreshEvent::class.java)
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        UserService.currentUser()?.let {

                            // All three profile fields must be non-empty to reach the main screen.
                            // For example, a user with type and realname set but an empty avatar
                            // goes to gender selection instead.
                            if (it.type.isNotEmpty() && it.realname.isNotEmpty() && it.avatar.isNotEmpty()) {
                                MainActivity.start(this@LoginActivity, 2)
                                finishAffinity()
                            } else {
                                startActivity<SelectGenderActivity>()
                                finishAffinity()
                            }
                        }
                    } else finish()
                }
        // Both subscriptions are tied to the activity's disposables; the policy fetch is
        // subscribed only for its side effect, and its result is ignored here.
        AutoDisposer.addTo(userUpdated, disposables)
        AutoDisposer.addTo(PolicyConfig.fetchPolicy().subscribe(), disposables)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so that results for login flows started by the helper reach it.
        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Closes every activity under this one in the task, so back leaves the app instead of
        // returning to an earlier screen.
        finishAffinity()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        loginHelper.dispose()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Exactly one of the two social layouts is shown, chosen by isCN.
        if (isCN) {
            googleSocialLayout.visibility = View.GONE
            chinaSocialLayout.visibility = View.VISIBLE
        } else {
            googleSocialLayout.visibility = View.VISIBLE
            chinaSocialLayout.visibility = View.GONE
        }

        // A stored register type skips straight to gender selection, while this screen stays open
        // underneath.
        if (UserHolder.registerInfo().type.isNotEmpty()) {
            startActivity<SelectGenderActivity>()
        }

        AnalyticsTracker.trackLoginPage()

        // Shown 500 ms after view setup; declining the dialog closes the whole task.
        handler.postDelayed({
            PrivacyDialog(this, false, finish = { agree ->
                if (!agree) finishAffinity()
            }).show()
        }, 500)


        // Rewraps the button's existing label as an underlined span.
        loginIn.text=buildSpannedString {
            underline {
                append(loginIn.text)
            }
        }
        // QQ login is only offered in the ixbeno package
        qq.visibility = if ("com.ixbeno".contains("ixbeno")) View.VISIBLE else View.GONE
    }
}

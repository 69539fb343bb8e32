package com.ixbeno.ui.register

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.core.text.buildSpannedString
import androidx.core.text.underline
import androidx.lifecycle.Lifecycle

import com.belnovia.k
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.bindClicks
import com.torririx.base.util.ex.bindCommand
import com.torririx.base.util.ex.bindLoading
import com.torririx.base.util.ex.bindState
import com.torririx.base.util.ex.observe
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.isChina
import com.ixbeno.privacyUrl
import com.ixbeno.termsUrl
import com.ixbeno.dialog.PrivacyDialog
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.WebActivity
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.utils.LoginHelper
import com.ixbeno.utils.LoginRequestAction
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.UserHolder
import com.ixbeno.utils.UserRefreshEvent
import com.ixbeno.utils.AnalyticsTracker

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity<LoginViewModel, LoginFormState>() {

    private val loginHelper = LoginHelper(this)

    override val layoutId = R.layout.activity_login

    override val viewModel = LoginViewModel()

    override fun initBinding() {
        super.initBinding()
        viewModel.bindState(disposeBag) {
            // The login button stays disabled until the form state is valid.
            add({ isValid() }, { loginIn.isEnabled = it })
        }
        viewModel.bindCommand(disposeBag) {

            bindLoading({ e.g.a.f.a.a(it) }, loginIn) { LoginRequestAction(this@LoginActivity) }

            bindClicks({ e.g.a.f.a.a(it) }, daddy) {
                UserHolder.saveType("d")
                startActivity<SelectGenderActivity>()
            }

            bindClicks({ e.g.a.f.a.a(it) }, baby) {
                UserHolder.saveType("b")
                startActivity<SelectGenderActivity>()
            }

            bindClicks({ e.g.a.f.a.a(it) }, facebook) {
                loginHelper.login(true)
            }

            bindClicks({ e.g.a.f.a.a(it) }, sina) {
                // Each social button passes its own login type: sina "3", weChat "2", qq "1";
                // facebook passes none.
                loginHelper.login(true, loginType = "3")
            }
            bindClicks({ e.g.a.f.a.a(it) }, weChat) {
                loginHelper.login(true, loginType = "2")
            }
            bindClicks({ e.g.a.f.a.a(it) }, qq) {
                loginHelper.login(true, loginType = "1")
            }

            bindClicks({ e.g.a.f.a.a(it) }, termsOfServices) {
                startActivity<WebActivity>("data" to termsUrl(), "data1" to DimenUtil.getString(R.string.term_of_service))
            }

            bindClicks({ e.g.a.f.a.a(it) }, privacyPolicy) {
                startActivity<WebActivity>("data" to privacyUrl(), "data1" to DimenUtil.getString(R.string.privacy_policy))
            }
        }

        val userUpdated = UserRefreshEvent::class.java.observe()
                .a(300, TimeUnit.MILLISECONDS)
                .a(io.reactivex.t.c.a.a())
                .d {
                    // Navigate only while this screen is in the foreground; a user refresh that
                    // arrives while it is paused or stopped just closes it.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        UserService.instance.currentUser()?.let {

                            // A profile counts as complete only when type, realname and avatar are
                            // all non-empty; anything missing routes to gender selection instead.
                            if (it.type.isNotEmpty() && it.realname.isNotEmpty() && it.avatar.isNotEmpty()) {
                                MainActivity.start(this@LoginActivity, 2)
                                // Clears every activity in the task so back cannot return to the
                                // login flow.
                                finishAffinity()
                            } else {
                                startActivity<SelectGenderActivity>()
                                finishAffinity()
                            }
                        }
                    } else finish()
                }
        k.a(userUpdated, disposeBag)
        k.a(PolicyConfig.fetchPolicy().subscribe(), disposeBag)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the helper can finish the login flows it started.
        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back closes the whole task rather than returning to an earlier screen.
        finishAffinity()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        loginHelper.dispose()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Exactly one of the two social layouts is visible, chosen by region.
        if (isChina()) {
            googleSocialLayout.visibility = View.GONE
            chinaSocialLayout.visibility = View.VISIBLE
        } else {
            googleSocialLayout.visibility = View.VISIBLE
            chinaSocialLayout.visibility = View.GONE
        }

        // A registration type that is already saved skips straight to gender selection, leaving
        // this screen underneath.
        if (UserHolder.registerInfo().type.isNotEmpty()) {
            startActivity<SelectGenderActivity>()
        }

        AnalyticsTracker.trackLoginPage()

        // Declining the privacy dialog closes every activity in the task.
        Handler().postDelayed({
            PrivacyDialog(this, false, onBtnClickCallback = { agree ->
                if (!agree) finishAffinity()
            }).show()
        }, 500)


        // Re-wraps the button's current text in an underline span.
        loginIn.text=buildSpannedString {
            underline {
                append(loginIn.text)
            }
        }
        // QQ login is only offered in the ixbeno package
        qq.visibility = if ("com.ixbeno".contains("ixbeno")) View.VISIBLE else View.GONE
    }
}

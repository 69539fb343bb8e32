/*
 * Collects a new password twice, plus the current password when changing it, and submits it in one
 * of three flows chosen by the integer "data" extra. Change mode sends ChangePassword and stores
 * the new password locally. The other modes send ResetPassword with the email and the VERIFY_CODE
 * extra. After that, email-reset mode posts PasswordResetEvent and closes, while login mode logs
 * in with the new password and opens the next screen. Each request subscription is added to
 * disposables, and results are reported on EventBus.
 */
package com.ixbeno.ui.setting.account

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.belnovia.addTo
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.SuccessEvent
import com.torririx.base.util.ex.withLoading
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.Login
import com.ixbeno.content.request.ChangePassword
import com.ixbeno.content.request.ResetPassword
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.base.ActivityController
import com.ixbeno.ui.base.ActivityState
import com.ixbeno.ui.base.BaseActivity
import com.prilevio.app.activities.kotlin.register.RegisterInputInfoActivity
import com.prilevio.app.activities.VerifyEmailActivity
import com.ixbeno.utils.PasswordResetEvent
import com.torririx.base.util.ex.applySchedulers
import kotlinx.android.synthetic.main.ac_reset_password.*
import org.jetbrains.anko.startActivity

class ResetPasswordActivity : BaseActivity<ActivityState, ActivityController>() {

    override val layoutId: Int = R.layout.ac_reset_password

    override val viewModel: ActivityState = ActivityState()

    // Flow this screen was opened for, passed in the "data" extra
    private val mode by lazy { intent.getIntExtra("data", MODE_CHANGE_PASSWORD) }

    companion object {
        /**
         * These are the mode values read from the "data" extra; a missing extra falls back to
         * MODE_CHANGE_PASSWORD.
         */
        val MODE_CHANGE_PASSWORD = 0
        val MODE_EMAIL_RESET = 1
        val MODE_LOGIN = 2

        val VERIFY_CODE = "VERIFY_CODE"

        val EMAIL = "email"
    }

    /**
     * Starts as the signed-in user's email, or empty when there is no user; the reset modes may
     * replace it from the EMAIL extra in initView before any submit.
     */
    private var email = UserService.currentUser()?.email ?: ""

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        supportActionBar?.setTitle(DimenUtil.getString(R.string.reset_password))
        // Only change mode shows the current-password field, and the submit checks require it only
        // while it is visible.
        currentPassword.visibility = if (mode == MODE_CHANGE_PASSWORD) View.VISIBLE else View.GONE
        when (mode) {
            MODE_CHANGE_PASSWORD -> ac_reset_password_current_password_layout.visibility = View.VISIBLE
            MODE_EMAIL_RESET     -> {
                ac_reset_password_current_password_layout.visibility = View.GONE
                // A missing or empty EMAIL extra keeps the signed-in user's address. Login mode
                // below takes the extra as it is.
                if (!intent.getStringExtra(EMAIL).isNullOrEmpty())
                    email = intent.getStringExtra(EMAIL)
            }
            MODE_LOGIN           -> {
                email = intent.getStringExtra(EMAIL)
                ac_reset_password_current_password_layout.visibility = View.GONE
            }
        }
        forgotPassword.setOnClickListener {
            startActivity<VerifyEmailActivity>(
                    "data" to VerifyEmailActivity.MODE_FORGOT_PASSWORD)
        }
        submit.setOnClickListener {
            val currentPasswordStr = currentPassword.text.toString()
            val newPasswordStr = newPassword.text.toString()
            val repeatPasswordStr = repeatPassword.text.toString()
            // && binds tighter than ||, so an empty current password fails only while it is
            // visible, but an empty new or repeat password always fails.
            if (currentPassword.visibility == View.VISIBLE && currentPasswordStr.isEmpty()
                    || newPasswordStr.isEmpty()
                    || repeatPasswordStr.isEmpty()) {
                EventBus.post(ErrorEvent(
                        DimenUtil.getString(R.string.please_input_password)))
                return@setOnClickListener
            }
            if (newPasswordStr != repeatPasswordStr) {
                EventBus.post(ErrorEvent(
                        DimenUtil.getString(R.string.password_should_be_comparative)))
                return@setOnClickListener
            }
            // Lengths must lie in 6..25 inclusive: 5 characters is rejected, 6 and 25 pass, and 26
            // is rejected; the current password is checked only when shown.
            if (newPasswordStr.length !in 6..25 || currentPassword.visibility
                    == View.VISIBLE && currentPasswordStr.length !in 6..25) {
                EventBus.post(ErrorEvent(
                        DimenUtil.getString(R.string.error_password_length)))
                return@setOnClickListener
            }
            if (mode == MODE_CHANGE_PASSWORD) {
                ChangePassword(currentPasswordStr, newPasswordStr).request(true)
                        .applySchedulers()
                        .subscribe {
                            EventBus.post(SuccessEvent(DimenUtil.getString(R.string.success)))
                            // The stored password is updated only after the server accepts the
                            // change, then the screen closes.
                            UserService.savePassword(newPasswordStr)
                            finish()
                        }
                        .addTo(disposables)
            } else {
                // Every mode other than change mode sends this reset request, using the email
                // resolved in initView and the code passed as VERIFY_CODE.
                ResetPassword(email, intent.getStringExtra(VERIFY_CODE),
                        newPasswordStr).request()
                        .applySchedulers()
                        .subscribe {
                            if (mode == MODE_EMAIL_RESET) {
                                EventBus.post(PasswordResetEvent)
                                // The success message is posted 200 ms later, after finish has
                                // already run, rather than together with PasswordResetEvent.
                                Handler().postDelayed(Runnable { EventBus.post(SuccessEvent(DimenUtil.getString(R.string.success))) }, 200)
                                finish()
                            } else if (mode == MODE_LOGIN) {
                                // Log in right away with the new password
                                Login(email, newPasswordStr).request()
                                        .applySchedulers()
                                        .withLoading()
                                        .subscribe {
                                            UserService.run {
                                                // The login result is saved along with the new
                                                // password before the next screen is chosen.
                                                saveUser(it)
                                                savePassword(newPasswordStr)
                                            }
                                            if (UserService.needsRegisterInfo()) {
                                                startActivity(Intent(this,
                                                        RegisterInputInfoActivity::class.java))
                                            } else {
                                                Intent(this,
                                                        MainActivity::class.java).run {
                                                    // CLEAR_TOP finishes any activities above an
                                                    // existing MainActivity in the task.
                                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    startActivity(this)
                                                }
                                            }
                                        }
                                        .addTo(disposables)
                            }
                        }
                        .addTo(disposables)
            }

        }
    }
}

package com.ixbeno.ui.setting.email

import com.ixbeno.R
import com.ixbeno.ui.base.EmptyActivity

/**
 * Stand-in for the email screen that ResetPasswordActivity opens; its content comes with a later job.
 */
class VerifyEmailActivity : EmptyActivity() {
    override val layoutId = R.layout.ac_setting_page

    companion object {
        const val MODE_FORGOT_PASSWORD = 1
    }
}

package com.prilevio.app.utils

import android.app.Activity
import android.content.Intent
import com.ixbeno.ui.register.RegisterActivity

/**
 * Makes or opens the account from the sign-up screens: "email" goes on to the email sign-up,
 * a social type ("1" QQ, "2" WeChat, "3" Weibo) to that sign-in. [first] as the main generation's
 * helper takes it.
 */
class LoginHelper(activity: Activity, private val first: Boolean) {

    private val helper = com.ixbeno.utils.LoginHelper(activity)

    fun login(activity: Activity, platform: String) {
        if (platform == "email") {
            activity.startActivity(Intent(activity, RegisterActivity::class.java))
        } else {
            helper.login(first, type = platform)
        }
    }

    fun onActivityResult(request: Int, result: Int, data: Intent?) = helper.onActivityResult(request, result, data)
}

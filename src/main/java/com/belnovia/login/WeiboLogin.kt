package com.belnovia.login

import android.app.Activity
import android.content.Intent

/**
 * Stand-in for Weibo sign-in, a sign-in service that is not rebuilt here: login always answers
 * that the user is not signed in. It never has an account to hand to successHandler, hence its
 * Nothing parameter.
 */
class WeiboLogin(
        successHandler: (Nothing) -> Unit,
        private val errorHandler: (Throwable) -> Unit
) {

    fun login(activity: Activity) {
        errorHandler(IllegalStateException("Not signed in: Weibo sign-in is not available"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}

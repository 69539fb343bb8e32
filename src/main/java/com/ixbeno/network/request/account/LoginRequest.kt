/*
 * Logs in with email, password and an activation flag that defaults to "0", then on success stores
 * the password and returned user and, when a context is given, updates MainActivity's unread
 * state.
 */
package com.ixbeno.network.request.account

import android.content.Context
import com.ixbeno.UserService
import com.ixbeno.content.request.Login
import com.ixbeno.content.response.User
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.ui.MainActivity
import com.ixbeno.utils.enums.CacheMode
import io.reactivex.Observable

class LoginRequest(private val context: Context?, email: String, private val password: String, activation: String = "0") : BaseRequest<User>(Login(email, password, activation)) {
    override val error = CacheMode.silentErrorCode()

    override fun request(): Observable<User> = super.request().doOnNext {
        UserService.savePassword(password)
        UserService.saveUser(it)
        // The context is nullable so a login can run without a screen; then only the unread update
        // is skipped.
        if (context != null) {
            MainActivity.updateUnread(context, 2)
        }
    }
}

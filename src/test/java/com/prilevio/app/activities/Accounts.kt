package com.prilevio.app.activities

import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.waitUntil

/** Stores an account on the server and logs it in, as the log-in screen does. */
internal fun logIn(email: String, password: String = "secret1", type: String = "b") {
    seedUser(email, password, type)
    val login = LoginRequest(null, email, password).request().test()
    waitUntil { login.valueCount() > 0 }
}

package com.ixbeno.content

import android.os.Build
import com.ixbeno.UserService

/**
 * The fields every request carries besides its own: who sends it and from which client. They are
 * taken when the request is built.
 */
abstract class ClientModel {
    val user_id: String = UserService.currentUser()?.user_id ?: ""
    val token: String = UserService.currentUser()?.token ?: ""
    val client_platform: String = "Android"
    val client_os_version: String = Build.VERSION.RELEASE ?: ""
    /** Unix time in seconds. */
    val client_time: String = (System.currentTimeMillis() / 1000).toString()
}

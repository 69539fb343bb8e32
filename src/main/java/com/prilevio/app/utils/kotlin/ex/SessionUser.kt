package com.prilevio.app.utils.kotlin.ex

import android.content.Context
import com.prilevio.app.SudyApplication
import com.prilevio.app.model.User

/** The signed-in user as this generation's model: change it, then save it with `KeyboardUtils.saveUser`. */
fun UserSession.getUser(): User? = SudyApplication.getCurrentUser()

fun UserSession.getAppContext(): Context = app

/** Runs [block] when none of the three values is null. */
inline fun <A, B, C> checkAndInvoke(a: A?, b: B?, c: C?, block: (A, B, C) -> Unit) {
    if (a != null && b != null && c != null) block(a, b, c)
}

package com.prilevio.app.utils.kotlin.ex

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.StringRes
import com.prilevio.app.SudyApplication
import com.prilevio.app.model.ResponseData
import com.prilevio.app.model.User
import io.reactivex.Observable

/** This generation's short names for the app's resources, session and bus. */
fun resString(@StringRes id: Int): String = UserSession.string(id)

fun resColor(@ColorRes id: Int): Int = UserSession.color(id)

fun dimenPx(@DimenRes id: Int): Int = UserSession.dimensionPixelSize(id)

fun getContext(): Context = UserSession.app

/**
 * The signed-in user in this generation's model (a screen's own getUser() is the platform's);
 * KeyboardUtils.saveUser saves changes to it.
 */
fun currentUser(): User? = SudyApplication.getCurrentUser()

fun postEvent(event: Any) = UserSession.post(event)

/** The server's code for an answer that went through. */
fun isSuccess(response: ResponseData<*>): Boolean = response.code == "200"

/** This value as a one-item stream. */
fun <T> T.justRx(): Observable<T> = Observable.just(this)

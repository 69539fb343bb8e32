package com.prilevio.app.utils.kotlin.ex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.support.annotation.ArrayRes
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbeno.UserService
import com.ixbeno.content.response.User
import com.prilevio.app.bus.events.LanguageSelectedEvent
import com.prilevio.app.dialogs.kotlin.PaywallDialog
import com.torririx.base.BaseApplication
import com.torririx.base.util.ex.DimenUtil

/**
 * The running app and its session, for the views and screens of this generation: the signed-in
 * user is the main session's.
 */
object UserSession {

    val app: Application
        get() = BaseApplication.instance()

    fun currentUser(): User? = UserService.currentUser()

    /** The signed-in user while the profile that sign-up asks for is still missing. */
    fun pendingLogin(): User? = currentUser()?.takeIf { UserService.needsRegisterInfo() }

    fun string(@StringRes id: Int): String = DimenUtil.getString(id)

    fun stringArray(@ArrayRes id: Int): Array<String> = DimenUtil.getStringArray(id)

    fun color(@ColorRes id: Int): Int = DimenUtil.getColor(id)

    fun getColor(@ColorRes id: Int): Int = color(id)

    fun dimensionPixelSize(@DimenRes id: Int): Int = app.resources.getDimensionPixelSize(id)

    fun post(event: Any) = RxBus.post(event)

    fun onLanguageSelected(event: LanguageSelectedEvent) = post(event)

    /**
     * A dialog that shows [title] and can't be cancelled.
     */
    fun createLoadingDialog(context: Context, @StringRes title: Int): MaterialDialog =
            MaterialDialog(context).title(title).cancelable(false)

    /** The paywall with the server's plans; [option] offers the trial too. */
    fun paywallDialog(activity: Activity, option: Boolean) = PaywallDialog(activity, option)

    @JvmStatic
    fun getString(@StringRes id: Int): String = string(id)
}

package com.prilevio.app.utils.kotlin.ex

import android.app.Application
import android.content.Context
import android.support.annotation.ArrayRes
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.response.User
import com.ixbeno.utils.extensions.startVipActivity
import com.prilevio.app.bus.events.LanguageSelectedEvent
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

    @JvmStatic
    fun getString(@StringRes id: Int): String = string(id)

    /**
     * Offers Premium for a VIP-only [feature] (the VIP screen shows every feature alike); its
     * button opens the VIP screen.
     */
    @JvmStatic
    fun showUpgradeDialog(context: Context, feature: Int, cancelable: Boolean): MaterialDialog =
            MaterialDialog(context).title(R.string.sudy_premium).cancelable(cancelable)
                    .positiveButton(R.string.upgrade) { context.startVipActivity() }.negativeButton(R.string.cancel)
}

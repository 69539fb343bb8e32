package com.prilevio.app.dialogs.kotlin

import android.app.Activity
import android.view.View
import com.ixbeno.dialog.BasePopWindow
import com.prilevio.app.R
import com.prilevio.app.bus.events.ClickThirdLogin
import com.prilevio.app.utils.kotlin.ViewAction
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The avatar source chooser: the main generation's popup. */
typealias RegisterAvatarWindow = com.ixbeno.dialog.RegisterAvatarPopup

/** What sign-up's coins reward is: the main generation's popup. */
typealias CoinsRewardDialog = com.ixbeno.dialog.RegisterCoinPopup

/**
 * Shown once the sign-up form is filled: how the account is made, by email or a social sign-in.
 * Each choice closes it and comes out of [results] as a ClickThirdLogin.
 */
class AvatarWindow(activity: Activity) : BasePopWindow(activity, R.layout.pop_register_sign_up) {

    private val results = PublishSubject.create<ViewAction>()

    init {
        with(popupWindow.contentView) {
            mapOf(R.id.email to "email", R.id.weChat to "2", R.id.qq to "1", R.id.sina to "3").forEach { (id, platform) ->
                findViewById<View>(id).setOnClickListener {
                    dismiss()
                    results.onNext(ClickThirdLogin(platform))
                }
            }
            findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        }
        show()
    }

    fun results(): Observable<ViewAction> = results
}

package com.ixbeno.items.vip

import com.belnovia.f_2
import com.belnovia.i_2
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventHandler
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.utils.TracelessVisitEvent
import io.reactivex.h_2

/**
 * On only for VIP users whose stored "Traceless" flag is true; no user store means off.
 */
class TracelessVisitItem(enabled: Boolean = (UserService.instance.isVip()
                && UserService.instance.userStore()?.getBoolean("Traceless", false) ?: false))
    : VipItem(R.mipmap.ic_premium_traceless_visit, DimenUtil.getString(R.string.traceless_visit)
        , DimenUtil.getString(R.string.wont_appear_on_visitor), enabled) {

    override fun a(event: f_2): h_2<i_2> {
        if (event is TracelessVisitEvent) {
            // Saved with apply(); with no user store the event still passes through unsaved.
            UserService.instance.userStore()?.edit()?.let { editor ->
                editor.putBoolean("Traceless", event.enabled())
                editor.apply()
            }
            return EventHandler.just(event)
        } else {
            return super.a(event)
        }
    }

}

/*
 * Declares a toggleable VipItem whose state lives in the "Traceless" preference: the constructor
 * default reads it, and mutate writes a TracelessVisitEvent's value back before passing the event
 * on.
 */
package com.ixbeno.items.vip

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.torririx.base.util.ex.DimenUtil
import io.reactivex.Observable
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.utils.TracelessVisitEvent

/**
 * The default is true only for a VIP user with the stored flag set; a missing preferences object
 * counts as false.
 */
class TracelessVisitItem(enabled: Boolean = (UserService.isVip()
                && UserService.preferences()?.getBoolean("Traceless", false) ?: false))
    : VipItem(R.mipmap.ic_premium_traceless_visit, DimenUtil.getString(R.string.traceless_visit)
        , DimenUtil.getString(R.string.wont_appear_on_visitor), enabled) {

    override fun mutate(event: ActionSink): Observable<Mutation> {
        if (event is TracelessVisitEvent) {
            UserService.preferences()?.edit()?.let { editor ->
                editor.putBoolean("Traceless", event.enabled())
                editor.apply()
            }
            // The event is emitted unchanged as the mutation, after the preference change is
            // queued.
            return Observable.just(event)
        } else {
            return super.mutate(event)
        }
    }

}

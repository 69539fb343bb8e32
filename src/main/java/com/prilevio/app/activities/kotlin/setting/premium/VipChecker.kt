/*
 * Maps an RxBusBecomePremium event to the current user's VIP flag, ignoring the event's contents.
 * When there is no user, the result is false.
 */
package com.prilevio.app.activities.kotlin.setting.premium

import com.prilevio.app.bus.RxBusBecomePremium
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.functions.Function

object VipChecker : Function<RxBusBecomePremium, Boolean> {
    private fun isVip(event: RxBusBecomePremium): Boolean {
        return UserSession.currentUser()?.vip() ?: false
    }

    override fun apply(t: RxBusBecomePremium): Boolean {
        return isVip(t)
    }
}

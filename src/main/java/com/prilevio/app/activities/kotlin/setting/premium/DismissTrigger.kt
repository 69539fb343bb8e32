/*
 * Ignores its Unit input and posts ClickUpgradePremium(false) through UserSession; PremiumActivity
 * runs it on each upgrade click.
 */
package com.prilevio.app.activities.kotlin.setting.premium

import com.prilevio.app.bus.events.ClickUpgradePremium
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.functions.Consumer

object DismissTrigger : Consumer<Unit> {
    private fun postDismiss(value: Unit) {
        UserSession.post(ClickUpgradePremium(false))
    }

    override fun accept(t: Unit) {
        postDismiss(t)
    }
}

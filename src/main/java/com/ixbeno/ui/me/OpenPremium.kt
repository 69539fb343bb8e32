/*
 * Opens the premium screen on click, or the premium pending screen when a premium application
 * exists but the user is not yet VIP.
 */
package com.ixbeno.ui.me

import com.ixbeno.UserService
import com.prilevio.app.activities.kotlin.setting.premium.PremiumActivity
import com.prilevio.app.activities.kotlin.setting.premium.PremiumPendingActivity
import org.jetbrains.anko.startActivity

class OpenPremium(private val `this`: MeFragment) : Function0<Unit> {
    override fun invoke() {
        // Applied and already VIP, or not applied at all, both go to PremiumActivity.
        if (UserService.isPremiumApplied() && !UserService.isVip()) {
            `this`.requireContext().startActivity<PremiumPendingActivity>()
        } else {
            `this`.requireContext().startActivity<PremiumActivity>()
        }
    }
}

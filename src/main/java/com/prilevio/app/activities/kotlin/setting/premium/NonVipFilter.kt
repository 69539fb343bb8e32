/*
 * Inverts a Boolean, turning a VIP flag into true for non-VIP users in PremiumActivity.
 */
package com.prilevio.app.activities.kotlin.setting.premium

import io.reactivex.functions.Function

object NonVipFilter : Function<Boolean, Boolean> {
    private fun negate(value: Boolean): Boolean {
        return !value
    }

    override fun apply(t: Boolean): Boolean {
        return negate(t)
    }
}

/*
 * Reads the checked flag of a PremiumSwitchState as a plain function object that can be passed
 * wherever one is expected.
 */
package com.prilevio.app.items.premium

import com.prilevio.app.activities.kotlin.setting.premium.PremiumSwitchState

internal object SwitchChecked : (PremiumSwitchState) -> Boolean {
    override inline fun invoke(premiumSwitchState: PremiumSwitchState) =
            premiumSwitchState.isChecked
}

/*
 * Reads the checked flag of a PremiumExtraState as a plain function object that can be passed
 * wherever one is expected.
 */
package com.prilevio.app.items.premium

import com.prilevio.app.activities.kotlin.setting.premium.PremiumExtraState

internal object ExtraSwitchChecked : (PremiumExtraState) -> Boolean {
    override inline fun invoke(premiumExtraState: PremiumExtraState) =
            premiumExtraState.isChecked
}

/*
 * Maps any Unit emission to UnitResult.instance and ignores the input value.
 */
package com.prilevio.app.items.hot

import com.prilevio.app.activities.kotlin.profile.UnitResult

object ItemHotUserViewBindResult : (Unit) -> UnitResult {

    override fun invoke(unit: Unit) = UnitResult.instance

}

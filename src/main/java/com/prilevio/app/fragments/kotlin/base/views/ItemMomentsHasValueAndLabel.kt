package com.prilevio.app.fragments.kotlin.base.views

/**
 * valueText() is read twice, once for the emptiness check and once for the placeholder check.
 */
internal val hasValueAndLabel: (ItemMomentsModel) -> Boolean = { itemMoments: ItemMomentsModel ->
    // both texts must be present and the value must not be the "999999999" placeholder
    itemMoments.valueText().isNotEmpty() && itemMoments.labelText().isNotEmpty() && itemMoments.valueText() != "999999999"
}

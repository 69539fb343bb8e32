/*
 * Terminal consumer for item-click events from the profile list, and it takes no action on them.
 */
package com.prilevio.app.activities.kotlin.profile

internal object ItemClickConsumer: (ItemClickEvent) -> Unit {
    override fun invoke(it: ItemClickEvent) {}
}

/*
 * Supplies a single PlaceholderItem, created once per instance, as this view model's unchanging
 * model.
 */
package com.ixbeno.items.talks

import com.belnovia.recyclerviewmodel.BaseViewModel

class TalksPlaceholderViewModel : BaseViewModel<com.belnovia.ListItem>() {

    private val model: com.belnovia.ListItem = PlaceholderItem()

    override fun initModel(): com.belnovia.ListItem {
        return model
    }
}

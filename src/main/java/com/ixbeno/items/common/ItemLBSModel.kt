package com.ixbeno.items.common

import com.belnovia.ListItem
import com.belnovia.base.location.LocationModel

/**
 * A place's row: its [name], and its distance and address in [text]; [location] is where the user
 * last was.
 */
class ItemLBSModel(val name: String, val text: String) : ListItem {

    var location: LocationModel? = null
        private set

    fun updateLocation(location: LocationModel) {
        this.location = location
    }
}

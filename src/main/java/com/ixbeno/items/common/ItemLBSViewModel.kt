/*
 * Builds a list item model from a venue, holding its name and a short line of distance and
 * address. It then keeps that model current as location updates flow through mutate and reduce.
 */
package com.ixbeno.items.common

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.Venue
import com.ixbeno.utils.LocationUpdate
import io.reactivex.Observable

class ItemLBSViewModel(venue: Venue) : BaseViewModel<ItemLBSModel>() {

    private val model: ItemLBSModel

    init {
        // Distances above 1000 are divided by 1000 and get a km suffix, so 1000 itself still reads
        // as 1000m.
        val distance = if (venue.location.distance > 1000) {
            "${venue.location.distance / 1000}km"
        } else {
            val distance = venue.location.distance
            "${distance}m"
        }
        // Empty parts are dropped and each part longer than 14 characters is cut to 14 plus an
        // ellipsis, so a 20-character address shows only its first 14.
        val text = listOfNotNull(distance, venue.location.address).filter { it.isNotEmpty() }.joinToString(" - ") {
            if (it.length > 14) "${it.take(14)}..." else it
        }
        model = ItemLBSModel(venue.name, text)
    }

    /**
     * Mutations are passed straight through as a single-item stream so that reduce receives them,
     * while other actions go to the base class.
     */
    override fun mutate(event: ActionSink): Observable<Mutation> = if (event is Mutation) {
        Observable.just(event)
    } else {
        super.mutate(event)
    }

    override fun initModel(): ItemLBSModel = model

    /**
     * A location update is applied to the model it is given, and that same instance is returned.
     */
    override fun reduce(model: ItemLBSModel, mutation: Mutation): ItemLBSModel {
        if (mutation is LocationUpdate) {
            model.updateLocation(mutation.location)
        }
        super.reduce(model, mutation)
        return model
    }
}

/*
 * Loads the filter's city list: a Refresh sends GetFilterLocation, its cities become a private
 * Loaded mutation, and reduce turns each city into a row view model. Other events fall through to
 * the base class.
 */
package com.prilevio.app.items.filter

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.ixbeno.content.request.GetFilterLocation
import io.reactivex.Observable

class LocationItem(val city: String) : ListItem

/** One city the filter offers. */
class LocationItemViewModel(private val item: LocationItem) : BaseViewModel<LocationItem>() {
    override fun initModel() = item
}

/** The cities other users live in, from the server, loaded on Refresh. */
class LocationListViewModel : RecyclerViewModel() {

    /**
     * The list starts with no rows, before any Refresh.
     */
    override fun initModel() = ListModel(emptyList(), false, true)

    override fun mutate(event: ActionSink): Observable<Mutation> =
            if (event is Refresh) GetFilterLocation().request().map<Mutation> { found -> Loaded(found.cities) }
            else super.mutate(event)

    override fun reduce(model: ListModel, mutation: Mutation) = if (mutation is Loaded) {
        // The whole list is replaced, so each Refresh shows only the latest cities, with the same
        // flags as at the start.
        ListModel(mutation.cities.map { LocationItemViewModel(LocationItem(it)) }, false, true)
    } else super.reduce(model, mutation)

    private class Loaded(val cities: List<String>) : Mutation
}

typealias CityItemViewModel = LocationItemViewModel

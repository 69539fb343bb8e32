package com.prilevio.app.activities.kotlin.filter

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.prilevio.app.activities.kotlin.setting.premium.PremiumListViewModel
import com.prilevio.app.items.filter.LocationListViewModel
import com.prilevio.app.utils.AppSettings
import com.prilevio.app.utils.kotlin.FilterStore
import com.prilevio.app.utils.kotlin.LocationSearch
import com.prilevio.app.utils.kotlin.SetGender
import com.prilevio.app.utils.kotlin.SetDistance
import com.prilevio.app.utils.kotlin.SetMaxAge
import com.prilevio.app.utils.kotlin.SetMinAge
import com.prilevio.app.utils.kotlin.SetOnline
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.Observable

/**
 * The filter being edited, starting from the saved one; the places other users live in are
 * offered in [listViewModel]. The older filter screen also chooses the gender (kept in the saved list setting) and
 * shows the premium rows of [settingListModel].
 */
class FilterViewModel : ViewModel<FilterState>() {

    val listViewModel = LocationListViewModel()

    val settingListModel by lazy { PremiumListViewModel() }

    override fun initModel() = FilterStore.load().run { FilterState(online, country, state, city, minAge, maxAge, distance,
            AppSettings.getSudyListSetting(UserSession.app).genderWanted, UserSession.currentUser()?.is_verify != "2") }

    override fun mutate(event: ActionSink): Observable<Mutation> = with(currentModel()) {
        when (event) {
            is SetOnline -> Observable.just(copy(online = event.online))
            is SetMinAge -> Observable.just(copy(minAge = event.age))
            is SetMaxAge -> Observable.just(copy(maxAge = event.age))
            is SetDistance -> Observable.just(copy(distance = event.distance))
            is SetGender -> Observable.just(copy(gender = event.gender))
            is LocationSearch -> Observable.just(copy(country = event.country, state = event.state, city = event.city))
            else -> Observable.empty()
        }
    }

    override fun reduce(model: FilterState, mutation: Mutation) = mutation as FilterState
}

data class FilterState(val online: String, val country: String, val state: String, val city: String,
                       val minAge: Int, val maxAge: Int, val distance: Int,
                       /** "" all, "1" men, "0" women; needVerify while the user's verification isn't passed. */
                       val gender: String = "", val needVerify: Boolean = false) : ListItem, Mutation

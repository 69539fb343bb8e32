/*
 * Runs the profile pages as one EditInfoModel: each event becomes a Change holding a copy
 * function, and reduce applies it to the current model. The place pages query an address database
 * through places, fill the country, state and city PlaceListViewModels with show, and keep the
 * letters of the list in view in the model. The state and city fields hold a name or one of the
 * markers "Input" (a list awaits a pick), "Null" (there is none) and "Unknown" (not reached yet),
 * which LocationNext checks. The rest of the file holds the place rows, their item views and the
 * aliases the activity binds to.
 */
package com.prilevio.app.activities.kotlin.login

import android.view.View
import android.widget.TextView
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.utils.AddressDatabase
import com.prilevio.app.utils.DeviceUtils
import com.prilevio.app.utils.kotlin.DateValue
import com.prilevio.app.utils.kotlin.FlipEvent
import com.prilevio.app.utils.kotlin.GenderFlag
import com.prilevio.app.utils.kotlin.GreetingInput
import com.prilevio.app.utils.kotlin.OccupationInput
import com.prilevio.app.utils.kotlin.RelationshipStatus
import com.prilevio.app.utils.kotlin.SexualOrientation
import com.prilevio.app.utils.kotlin.UsernameInput
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * The old profile pages (gender, orientation, relationship, birthday, place, income or education,
 * occupation, name and greeting). A choice or a page's Next that has what the page needs sets
 * flipperStatus to 1 (the screen flips on), back sets 0; a missing answer marks its title instead.
 * The last page hands the model on to EditOtherInfoActivity, which sends the profile.
 */
class EditInfoViewModel : ViewModel<EditInfoModel>() {

    /**
     * One list per level; show refills each one when the level above it is picked.
     */
    val countryViewModel = PlaceListViewModel()
    val stateViewModel = PlaceListViewModel()
    val cityViewModel = PlaceListViewModel()

    val model: Observable<EditInfoModel> get() = state()
    val action get() = actions()

    /**
     * Opened on first use, choosing one of two database files by DeviceUtils.isChineseLocale().
     */
    private val database by lazy {
        AddressDatabase.open(UserSession.app, if (DeviceUtils.isChineseLocale()) "sudy_city_cn_f.db" else "sudy_city_en_f.db")
    }
    /**
     * The country letters, kept so that reopening the country list (CountryLayoutClicked) can show
     * them again without another query.
     */
    private var countryLetters = ""

    private class Change(val change: EditInfoModel.() -> EditInfoModel) : Mutation

    /**
     * Fills the country list once, and starts with no answers but the user's isDaddy flag and the
     * country letters.
     */
    override fun initModel(): EditInfoModel {
        countryLetters = countryViewModel.show(places("select distinct name from country order by name"))
        return EditInfoModel(daddy = UserSession.currentUser()?.isDaddy, letters = countryLetters)
    }

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        is GenderFlag -> change { copy(male = event.male, flipperStatus = 1) }
        is SexualOrientation -> change { copy(interested = event.code, flipperStatus = 1) }
        is RelationshipStatus -> change { copy(relationship = event.code, flipperStatus = 1) }
        is DateValue -> change {
            // The picker's month counts from 0, so month 0, day 5 become "01" and "05"; %04d pads
            // the year to four digits.
            copy(birthday = String.format("%04d-%02d-%02d", event.year, event.month + 1, event.day), isEnterBirthday = true, flipperStatus = 1)
        }
        is SetCountry -> {
            // A country with states shows the state list and leaves city Unknown until a state is
            // picked; without states the city list is queried directly, and with neither both
            // fields become Null.
            val states = places("select distinct name from state where country = ? order by name", event.country)
            val cities = if (states.isEmpty()) places("select distinct name from city where country = ? order by name", event.country) else emptyList()
            val letters = if (states.isNotEmpty()) stateViewModel.show(states) else cityViewModel.show(cities)
            change {
                copy(country = event.country, state = if (states.isEmpty()) "Null" else "Input",
                        city = if (states.isNotEmpty()) "Unknown" else if (cities.isEmpty()) "Null" else "Input",
                        letters = letters, locationEnable = true)
            }
        }
        is SetState -> {
            // Cities are looked up under the country already in the model, so SetState has to come
            // after SetCountry.
            val cities = places("select distinct name from city where country = ? and state = ? order by name", currentModel().country, event.state)
            val letters = cityViewModel.show(cities)
            change { copy(state = event.state, city = if (cities.isEmpty()) "Null" else "Input", letters = letters) }
        }
        is SetCity -> change { copy(city = event.city) }
        is CountryLayoutClicked -> change { copy(state = "Unknown", city = "Unknown", letters = countryLetters) }
        is StateLayoutClicked -> change { copy(state = "Input", city = "Unknown") }
        is LocationNext -> change {
            // Passes only with a valid country and no list still waiting on a pick (Input); Null
            // and Unknown both count as answered. Otherwise the location title is disabled to mark
            // the gap.
            if (CountryValidator.FILTER.isValidValue(country) && state != "Input" && city != "Input") copy(flipperStatus = 1)
            else copy(locationEnable = false)
        }
        is IncomeSelected -> change { copy(incomeInt = event.index, flipperStatus = 1) }
        is OccupationInput -> change { copy(occupation = event.text, occupationEnable = occupationEnable || event.text.isNotBlank()) }
        is OccupationNext -> change { if (occupation.isNotBlank()) copy(flipperStatus = 1) else copy(occupationEnable = false) }
        is UsernameInput -> change { copy(username = event.text, nameEnable = nameEnable || event.text.isNotBlank()) }
        is GreetingInput -> change { copy(greetingWords = event.text, greetingWordsEnable = greetingWordsEnable || event.text.isNotBlank()) }
        is NameNext -> change {
            // Both fields must have text; otherwise each title stays enabled only if its own field
            // has text, so the missing one shows.
            if (username.isNotBlank() && greetingWords.isNotBlank()) copy(flipperStatus = 1)
            else copy(nameEnable = username.isNotBlank(), greetingWordsEnable = greetingWords.isNotBlank())
        }
        is FlipEvent -> change { copy(flipperStatus = event.status) }
        else -> Observable.empty()
    }

    /**
     * Mutations other than Change leave the model unchanged.
     */
    override fun reduce(model: EditInfoModel, mutation: Mutation): EditInfoModel = (mutation as? Change)?.change?.invoke(model) ?: model

    private fun change(change: EditInfoModel.() -> EditInfoModel) = Observable.just<Mutation>(Change(change))

    /**
     * The query's first column is the name; blank names are dropped, the sequence ends once
     * moveToNext returns false, and use closes the cursor afterwards.
     */
    private fun places(sql: String, vararg args: String): List<String> =
            database.rawQuery(sql, args).use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.filter { it.isNotBlank() }.toList()
            }
}

/** One place of a list, under its title. */
class ItemData(val title: String, val text: String = title) : ListItem

/**
 * Wraps a place's ItemData as a list row.
 */
class ItemWrapper(val data: ItemData) : BaseViewModel<ItemData>() {
    override fun initModel() = data
}

/** The heading of the places that start with [letter]. */
class LetterItemViewModel(val letter: String) : BaseViewModel<ItemData>() {
    override fun initModel() = ItemData(letter)
}

/** A list of places, each letter's group under its heading. */
class PlaceListViewModel : RecyclerViewModel() {

    /**
     * Both an action and a mutation, so show can push it through actions() and mutate hands it
     * straight on to reduce.
     */
    private class Show(val items: List<BaseViewModel<out ListItem>>) : ActionSink, Mutation

    override fun initModel() = ListModel(emptyList(), false, true)

    override fun mutate(event: ActionSink): Observable<Mutation> = if (event is Show) Observable.just(event) else super.mutate(event)

    /**
     * Show replaces the whole list; other mutations go to the base list handling.
     */
    override fun reduce(model: ListModel, mutation: Mutation) = if (mutation is Show) ListModel(mutation.items, false, true) else super.reduce(model, mutation)

    /** Shows [places]; gives their letters as the letter bar reads them. */
    fun show(places: List<String>): String {
        // Names from places are never blank, so each has a first character. Letters come in the
        // order they first appear and case is folded: "Austin", "Boston", "atlanta" give heading A
        // over Austin and atlanta, then heading B over Boston, and the letters "A, B".
        val groups = places.groupBy { it.substring(0, 1).toUpperCase() }
        actions().onNext(Show(groups.flatMap { (letter, names) -> listOf(LetterItemViewModel(letter)) + names.map { ItemWrapper(ItemData(it)) } }))
        return groups.keys.joinToString(", ")
    }
}

class ItemWrapperAdapter : SimpleItemView<ItemWrapper> {
    override fun layoutId() = R.layout.item_place

    /**
     * Shows the place's title; the row layout's root has to be a TextView for the cast to hold.
     */
    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemWrapper, position: Int) {
        (viewHolder.itemView as TextView).text = viewModel.data.title
    }
}

/**
 * Binds heading rows: a LetterItemViewModel shows its letter, and any other row gets an empty
 * text.
 */
class DefaultItemAdapter : SimpleItemView<BaseViewModel<out ListItem>> {
    override fun layoutId() = R.layout.item_place_letter

    override fun bind(viewHolder: ItemViewHolder, viewModel: BaseViewModel<out ListItem>, position: Int) {
        (viewHolder.itemView as TextView).text = (viewModel as? LetterItemViewModel)?.letter ?: ""
    }
}

/** Keeps a page title enabled while its answer is given (a disabled title marks what is missing). */
object EnableBinding {
    /**
     * distinctUntilChanged sets isEnabled only when the flag flips, not on every model change.
     */
    fun bind(viewModel: EditInfoViewModel, view: View, enabled: (EditInfoModel) -> Boolean): Disposable =
            viewModel.model.map(enabled).distinctUntilChanged().subscribe { view.isEnabled = it }
}

/**
 * Each Filled name and its matching Enable name read the same flag.
 */
val EditInfoModel.isNameFilled get() = nameEnable
val EditInfoModel.isLocationFilled get() = locationEnable
val EditInfoModel.isOccupationFilled get() = occupationEnable
val EditInfoModel.isSelfIntroFilled get() = greetingWordsEnable
val EditInfoModel.isNameEnable get() = nameEnable
val EditInfoModel.isLocationEnable get() = locationEnable
val EditInfoModel.isOccupationEnable get() = occupationEnable
val EditInfoModel.isGreetingWordsEnable get() = greetingWordsEnable
val EditInfoModel.isDaddy get() = daddy
/** A Daddy picks his income, a Baby her education. */
val EditInfoModel.isIncomePickingDisplayed get() = daddy == true
val EditInfoModel.isDatePicking get() = isEnterBirthday

// The names EditInfoActivity and its binders give the pieces above and the base screen's members.
val CountryAdapterMapper = EditInfoActivity.CountryAdapterFactory
val StateAdapterMapper = EditInfoActivity.StateAdapterFactory
val CityAdapterMapper = EditInfoActivity.CityAdapterFactory
typealias InputsBinder = EditInfoActivity.InputsBinder

fun clicksBackButton(activity: EditInfoActivity) = activity.BackButtonClicks()
fun bindBirthdayNext(activity: EditInfoActivity) = activity.BirthdayNextBinder()
fun updateBackVisibility(activity: EditInfoActivity) = activity.BackVisibilityUpdater()
/**
 * These map a page's Next clicks to the action that mutate checks for that page.
 */
val locationNextAction: (Unit) -> ActionSink = { LocationNext }
val occupationNextAction: (Unit) -> ActionSink = { OccupationNext }
val nameNextAction: (Unit) -> ActionSink = { NameNext }

fun BaseActivity<*, *>.getDisposables() = disposables
fun UserSession.getStringArray(id: Int): Array<String> = stringArray(id)
fun UserSession.getDimension(id: Int): Float = app.resources.getDimension(id)

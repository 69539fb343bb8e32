/*
 * Keeps the profile being edited as an UpdateInfo inside a private store. Actions and EventBus
 * events become mutations, and each mutation is applied to a copy of the profile. The cached user
 * detail is read again with every change. Callers send actions through action, watch state() and
 * read currentModel() when saving. A mutation of any other class leaves the profile unchanged.
 */
package com.ixbeno.ui.me

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.UserService
import com.ixbeno.content.request.UpdateInfo
import com.ixbeno.content.response.UserDetail
import com.ixbeno.dateFormat
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.utils.SetAddressValue
import com.ixbeno.utils.SetBirthday
import com.ixbeno.utils.SetIdealDate
import com.ixbeno.utils.SetIncome
import com.ixbeno.utils.SetInfoField
import com.ixbeno.utils.SetLanguage
import com.ixbeno.utils.SetUsername
import com.torririx.base.util.ex.EventBus
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import java.util.Date

/**
 * What the edit screen shows: the edited profile, the signed-in user's detail as cached, and the
 * progress or failure of a request.
 */
data class EditProfileState(
    val model: UpdateInfo,
    val userDetail: UserDetail,
    val progress: Boolean = false,
    val error: String? = null,
    val throwable: Throwable? = null
)

/**
 * Holds the profile being edited, starting from [initial]. SetBirthday, SetUsername and
 * SetInfoField sent to [action], and SetUsername, SetIdealDate, SetIncome (income for a daddy,
 * education otherwise), SetLanguage, SetInfoField and SetAddressValue posted on the EventBus,
 * change it.
 */
class EditProfileViewModel(initial: UpdateInfo) {

    private val store = object : ViewModel<EditProfileState>() {
        // When the cache holds no detail, an empty UserDetail is used instead.
        override fun initModel() = EditProfileState(initial, cachedDetail())

        // The EventBus streams join the store's own mutations, so a change posted from another
        // screen, such as a SetUsername from EditTextActivity, is reduced the same way as one sent
        // to action. SetBirthday is not among them, so it arrives only through action.
        override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> = Observable.merge(
            mutation,
            Observable.merge(EventBus.observe(SetUsername::class.java), EventBus.observe(SetIdealDate::class.java),
                EventBus.observe(SetIncome::class.java), EventBus.observe(SetLanguage::class.java)),
            Observable.merge(EventBus.observe(SetInfoField::class.java), EventBus.observe(SetAddressValue::class.java))
        )

        // Only actions that are themselves Mutations pass through; any other action is dropped.
        override fun mutate(event: ActionSink): Observable<Mutation> =
            if (event is Mutation) Observable.just(event) else Observable.empty()

        // Each reduce reads the cached detail again, so a detail saved elsewhere shows with the
        // next edit; progress and error carry over unchanged.
        override fun reduce(model: EditProfileState, mutation: Mutation) =
            model.copy(model = model.model.edit(mutation), userDetail = cachedDetail())
    }

    val action: Subject<ActionSink>
        get() = store.actions()

    fun state(): Observable<EditProfileState> = store.state()

    /**
     * Returns the latest reduced profile as the store holds it at the moment of the call.
     */
    fun currentModel(): UpdateInfo = store.currentModel().model

    private fun cachedDetail(): UserDetail =
        UserDetailRequest(UserService.currentUser()?.user_id ?: "").readFromCache() ?: UserDetail()

    /**
     * For example, SetBirthday with time 946684800000 sets birthday_timestamp to "946684800" (the
     * milliseconds divided by 1000) and sets birthday to that time formatted by dateFormat.
     */
    private fun UpdateInfo.edit(mutation: Mutation): UpdateInfo = when (mutation) {
        is SetBirthday -> copy(birthday = dateFormat.format(Date(mutation.time)), birthday_timestamp = (mutation.time / 1000).toString())
        is SetUsername -> copy(realname = mutation.username)
        is SetIdealDate -> copy(ideal_date = mutation.date)
        is SetIncome -> if (UserService.isDaddy()) copy(net_assets = mutation.income) else copy(education = mutation.income)
        is SetLanguage -> copy(language = mutation.language)
        is SetInfoField -> set(mutation.field, mutation.value)
        is SetAddressValue -> copy(country = mutation.value.country, state = mutation.value.state, city = mutation.value.city)
        else -> this
    }

    /**
     * Maps a field name to its UpdateInfo property; an unknown name returns the profile unchanged
     * rather than failing.
     */
    private fun UpdateInfo.set(field: String, value: String): UpdateInfo = when (field) {
        "realname" -> copy(realname = value)
        "sex_filter" -> copy(sex_filter = value)
        "country" -> copy(country = value)
        "state" -> copy(state = value)
        "city" -> copy(city = value)
        "occupation" -> copy(occupation = value)
        "signature" -> copy(signature = value)
        "greeting_words" -> copy(greeting_words = value)
        "ideal_date" -> copy(ideal_date = value)
        "looking_for" -> copy(looking_for = value)
        "relationship" -> copy(relationship = value)
        "height" -> copy(height = value)
        "body_type" -> copy(body_type = value)
        "eye_color" -> copy(eye_color = value)
        "hair_color" -> copy(hair_color = value)
        "ethnicity" -> copy(ethnicity = value)
        "live_status" -> copy(live_status = value)
        "children_count" -> copy(children_count = value)
        "smoking" -> copy(smoking = value)
        "drinking" -> copy(drinking = value)
        "language" -> copy(language = value)
        else -> this
    }
}

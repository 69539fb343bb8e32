/*
 * Holds the sign-up profile form. Each selection or text event becomes a Change whose function
 * copies the state with the new value, and reduce applies it. The starting values come from
 * FeatureFlags.model, so the form opens with what was entered before. Two events change no state:
 * ClickThirdLogin is posted again on RxBus when its empty stream completes, and ActivityEvent
 * sends the avatar update, then clears FeatureFlags and posts EducationEvent for each result.
 */
package com.prilevio.app.activities.kotlin.register

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.network.request.account.AvatarUpdateRequest
import com.prilevio.app.activities.kotlin.login.ImageSelectedEvent
import com.prilevio.app.bus.events.ClickThirdLogin
import com.prilevio.app.bus.events.EducationEvent
import com.prilevio.app.utils.FeatureFlags
import com.prilevio.app.utils.kotlin.ActivityEvent
import com.prilevio.app.utils.kotlin.Choices
import com.prilevio.app.utils.kotlin.DateSelectedEvent
import com.prilevio.app.utils.kotlin.EducationSelectedEvent
import com.prilevio.app.utils.kotlin.GreetingInput
import com.prilevio.app.utils.kotlin.IncomeSelectedEvent
import com.prilevio.app.utils.kotlin.LocationSelectedEvent
import com.prilevio.app.utils.kotlin.OccupationInput
import com.prilevio.app.utils.kotlin.PageSelectedEvent
import com.prilevio.app.utils.kotlin.UsernameInput
import com.prilevio.app.utils.kotlin.ex.RxBus
import io.reactivex.Observable

/** The sign-up profile form: three pages, each with the answers it needs before Next. */
data class RegisterFormState(
        val page: Int = 0,
        val birthday: String = "",
        val country: String = "",
        val province: String = "",
        val city: String = "",
        val incomeValue: String = "",
        val educationValue: String = "",
        val avatarPath: String = "",
        val username: String = "",
        val occupation: String = "",
        val greetingWords: String = ""
) : ListItem {
    val step get() = page
    val educationText get() = Choices.labelOf(educationValue)
    val nextEnabled
        get() = when (page) {
            // Page 0 needs a birthday plus income in income mode, or education otherwise. Page 1
            // needs an avatar, and every later page needs a username.
            0 -> birthday.isNotEmpty() && (if (FeatureFlags.isIncomeMode()) incomeValue else educationValue).isNotEmpty()
            1 -> avatarPath.isNotEmpty()
            else -> username.isNotEmpty()
        }
    val stepOneFirst get() = birthday
    val stepOneSecond get() = country
    val stepOneThird get() = province
    val stepOneFourth get() = city
    val stepOneFifth get() = incomeValue
    val stepOneSixth get() = educationValue
    val stepTwoValue get() = avatarPath
}

/**
 * Starts from what the sign-up holds so far. A signed-in user's finished form is sent as the
 * profile (ActivityEvent); the sign-up chooser's choice goes to the screen by the bus.
 */
class AddInfoPresenter : ViewModel<RegisterFormState>() {

    private class Change(val change: RegisterFormState.() -> RegisterFormState) : Mutation

    /**
     * The model's state fills province, and realname fills username.
     */
    override fun initModel() = with(FeatureFlags.model) {
        RegisterFormState(0, birthday, country, state, city, income, education, avatar, realname, occupation, greetingWords)
    }

    /**
     * Text inputs are trimmed before they are stored, so a username made only of spaces leaves
     * Next disabled.
     */
    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        is PageSelectedEvent -> change { copy(page = event.page) }
        is DateSelectedEvent -> change { copy(birthday = event.time.toString()) }
        is LocationSelectedEvent -> change { copy(country = event.country, province = event.state, city = event.city) }
        is IncomeSelectedEvent -> change { copy(incomeValue = event.value) }
        is EducationSelectedEvent -> change { copy(educationValue = event.value) }
        is ImageSelectedEvent -> change { copy(avatarPath = event.path) }
        is UsernameInput -> change { copy(username = event.text.trim()) }
        is OccupationInput -> change { copy(occupation = event.text.trim()) }
        is GreetingInput -> change { copy(greetingWords = event.text.trim()) }
        is ClickThirdLogin -> Observable.empty<Mutation>().doOnComplete { RxBus.post(event) }
        is ActivityEvent -> AvatarUpdateRequest(event.activity).request().doOnNext {
            // Runs for each response, before the stream is flattened to no mutations, so the form
            // state stays as it is.
            FeatureFlags.clear()
            RxBus.post(EducationEvent)
        }.flatMap { Observable.empty<Mutation>() }
        else -> Observable.empty()
    }

    /**
     * Wraps the copy function in a one-item stream.
     */
    private fun change(change: RegisterFormState.() -> RegisterFormState) = Observable.just<Mutation>(Change(change))

    /**
     * Any mutation that is not a Change leaves the model unchanged.
     */
    override fun reduce(model: RegisterFormState, mutation: Mutation) = (mutation as? Change)?.change?.invoke(model) ?: model
}

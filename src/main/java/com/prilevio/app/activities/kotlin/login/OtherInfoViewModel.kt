/*
 * Holds the other-info answers in an OtherInfoModel and turns each page's event into a Change that
 * reduce applies. NextStep moves step forward up to 5; at 5 it runs save, which uploads the avatar
 * and then sends a PaddenInfo built from the earlier pages' EditInfoModel (handed over through
 * setEditInfo) together with these answers. After a successful save the user is fetched again and
 * the done events are posted. VoidEvent instead sends only these answers and sets isFinished on
 * success. Both sends set loading first and clear it on success, refusal or error.
 */
package com.prilevio.app.activities.kotlin.login

import android.widget.Toast
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.content.request.ChangeAvatar
import com.ixbeno.content.request.CompleteBaseInfo
import com.ixbeno.network.request.account.UserRequest
import com.prilevio.app.R
import com.prilevio.app.SudyApplication
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.bus.events.PaddenSuccess
import com.prilevio.app.model.Success
import com.prilevio.app.model.kotlin.PaddenInfo
import com.prilevio.app.rxbus.event.LoginDoneEvent
import com.prilevio.app.utils.ToastUtils
import com.prilevio.app.utils.kotlin.VoidEvent
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.isSuccess
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar

/** The answers of the other-info pages (steps 0 to 5), as the shown texts or list values. */
data class OtherInfoModel(
        val step: Int = 0,
        val looking: String = "",
        val date: String = "",
        val bodyType: String = "",
        val height: String = "",
        val hairColor: String = "",
        val eyeColor: String = "",
        val ethnicity: String = "",
        val live: String = "",
        val children: String = "",
        val smoking: String = "",
        val drinking: String = "",
        val avatar: String = "",
        val description: String = "",
        val coins: String = "",
        val loading: Boolean = false,
        /** The answers alone (VoidEvent) were saved. */
        val isFinished: Boolean = false
) : ListItem {
    /** Next shows ready once the step's answers are there. */
    val nextSelected
        get() = when (step) {
            // Step 0 needs the looking-for and date answers, 1 the body type, 2 hair, eye and
            // ethnicity, 3 the living status, 4 smoking and drinking; step 5 and above need an
            // avatar path. Height, children and description never hold Next back.
            0 -> looking.isNotBlank() && date.isNotBlank()
            1 -> bodyType.isNotBlank()
            2 -> hairColor.isNotBlank() && eyeColor.isNotBlank() && ethnicity.isNotBlank()
            3 -> live.isNotBlank()
            4 -> smoking.isNotBlank() && drinking.isNotBlank()
            else -> avatar.isNotEmpty()
        }
}

/**
 * Collects the other-info answers; Next after the last step makes the picked picture the avatar
 * and sends the whole profile (padden_info) with the pages before it (EditInfoModel). Once it is
 * saved the sign-up screens hear PaddenSuccess and LoginDoneEvent. A signed-in user's VoidEvent
 * sends these answers alone.
 */
class OtherInfoViewModel : ViewModel<OtherInfoModel>() {

    companion object {
        /** The answers of a sign-up left unfinished, shown again when the screen comes back. */
        var cache: OtherInfoModel? = null
    }

    /**
     * Starts empty and is replaced by setEditInfo; save reads it, so the earlier pages must be
     * handed over before the last Next.
     */
    private var editInfo = EditInfoModel()

    val model: Observable<OtherInfoModel> get() = state()

    private class Change(val change: OtherInfoModel.() -> OtherInfoModel) : Mutation

    fun setEditInfo(info: EditInfoModel) {
        editInfo = info
    }

    /**
     * Restores a cached sign-up's answers if there are any, but always at step 0 and not loading;
     * coins come fresh from the config, "" when it has none.
     */
    override fun initModel() = (cache ?: OtherInfoModel()).copy(step = 0, loading = false, coins = SudyApplication.getConfig().register_receive_coins ?: "")

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        is LookingForOption -> change { copy(looking = event.value) }
        is DateSelected -> change { copy(date = event.text) }
        is BodyTypeOption -> change { copy(bodyType = event.value) }
        is HeightSelected -> change { copy(height = UserSession.stringArray(R.array.height)[event.index]) }
        is HairColorOption -> change { copy(hairColor = event.value) }
        is EyeColorOption -> change { copy(eyeColor = event.value) }
        is EthnicityOption -> change { copy(ethnicity = event.value) }
        is LiveStatusOption -> change { copy(live = event.value) }
        is ChildrenSelected -> change { copy(children = event.count) }
        is SmokingOption -> change { copy(smoking = event.value) }
        is DrinkingOption -> change { copy(drinking = event.value) }
        is ImageSelectedEvent -> change { copy(avatar = event.path) }
        is SetDescription -> change { copy(description = event.text) }
        is PreviousStep -> change { copy(step = maxOf(0, step - 1)) }
        is NextStep -> if (currentModel().step < 5) change { copy(step = step + 1) } else save(event)
        is VoidEvent -> saveAnswers()
        else -> Observable.empty()
    }

    override fun reduce(model: OtherInfoModel, mutation: Mutation) = (mutation as? Change)?.change?.invoke(model) ?: model

    private fun change(change: OtherInfoModel.() -> OtherInfoModel) = Observable.just<Mutation>(Change(change))

    private fun save(event: NextStep): Observable<Mutation> {
        val answers = currentModel()
        // Without a signed-in user nothing is sent and loading stays as it was.
        val user = UserSession.currentUser() ?: return Observable.empty()
        // The order matters: the profile is sent only after the avatar upload succeeds, and the
        // user is fetched again only after a successful save, with the save response passed on
        // unchanged.
        return ChangeAvatar(answers.avatar).request(true)
                .flatMap { RxApiClient.request(paddenInfo(user.user_id, user.type ?: "", answers), Success::class.java) }
                .flatMap { response -> if (isSuccess(response)) UserRequest().fetchUser().map { response } else Observable.just(response) }
                .observeOn(AndroidSchedulers.mainThread())
                .map { response ->
                    if (isSuccess(response)) {
                        // Clearing the cache lets the next sign-up start with empty answers.
                        cache = null
                        UserSession.post(PaddenSuccess)
                        UserSession.post(LoginDoneEvent)
                    } else {
                        // A refusal keeps the user on the page and shows the server's message, or
                        // "" if it has none.
                        ToastUtils.showToast(event.activity.window.decorView, response.message ?: "")
                    }
                    // The cast lets map emit Mutation, the type that onErrorReturnItem and
                    // startWith need.
                    Change { copy(loading = false) } as Mutation
                }
                .onErrorReturnItem(Change { copy(loading = false) })
                .startWith(Change { copy(loading = true) })
    }

    /**
     * Sends only the other-info answers for the signed-in user, with the remaining profile fields
     * blank; nothing happens without a user.
     */
    private fun saveAnswers(): Observable<Mutation> = with(currentModel()) {
        val user = UserSession.currentUser() ?: return Observable.empty()
        val info = PaddenInfo(user.user_id, user.type, "", "", "", "", "", "", "", "", "", "", "", "", "", "1", "", ethnicity,
                height, bodyType, eyeColor, hairColor, smoking, drinking, children, "", "", live, looking, date, "")
        RxApiClient.request(info, Success::class.java)
                .flatMap { response -> if (isSuccess(response)) UserRequest().fetchUser().map { response } else Observable.just(response) }
                .observeOn(AndroidSchedulers.mainThread())
                .map { response ->
                    if (!isSuccess(response)) Toast.makeText(UserSession.app, response.message ?: "", Toast.LENGTH_SHORT).show()
                    // isFinished becomes true only when the server accepts; a refusal also shows
                    // the server's message as a toast.
                    Change { copy(loading = false, isFinished = isSuccess(response)) } as Mutation
                }
                .onErrorReturnItem(Change { copy(loading = false) })
                .startWith(Change { copy(loading = true) })
    }

    /**
     * Builds the full profile from the earlier pages (editInfo) and these answers.
     */
    private fun paddenInfo(userId: String, type: String, other: OtherInfoModel): PaddenInfo = with(editInfo) {
        // A male flag of null counts as not male.
        val sex = if (male == true) "1" else "0"
        val born = Calendar.getInstance()
        // If birthday doesn't split into three numbers, born keeps the current time, so age comes
        // out 0.
        val parts = birthday.split("-").mapNotNull { it.toIntOrNull() }
        if (parts.size == 3) born.set(parts[0], parts[1] - 1, parts[2], 0, 0, 0)
        val now = Calendar.getInstance()
        // One year comes off when this year's birthday hasn't come yet: born in month 5 on day 10
        // and now month 5, day 9 gives the year difference minus 1.
        val age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR) - if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) 1 else 0
        // incomeInt fills the income field for a Daddy and the education field otherwise; the
        // other field is sent blank.
        val level = incomeInt.toString()
        // A null orientation or relationship is sent as "0", and the birth time is sent in
        // seconds.
        PaddenInfo(userId, type, username, age.toString(), sex, country, state, city, occupation,
                if (daddy == true) level else "", other.description, if (daddy == true) "" else level, birthday, "", "", "1",
                CompleteBaseInfo.sexFilter(sex, (interested ?: 0).toString()), other.ethnicity, other.height, other.bodyType,
                other.eyeColor, other.hairColor, other.smoking, other.drinking, other.children, (relationship ?: 0).toString(),
                greetingWords, other.live, other.looking, other.date, (born.timeInMillis / 1000).toString())
    }
}

/*
 * Builds the Me tab's state from UserService's signed-in user and cached state info, and rebuilds
 * it on each refresh. transformAction turns every EditProfileSuccess into RefreshStateInfo and
 * merges it with the tab's own actions. mutate answers either refresh kind with two UpdateMeModel
 * mutations, one at once and one after requestStateInfo emits. reduce swaps in each carried state
 * whole.
 */
package com.ixbeno.ui.me

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.utils.RefreshStateInfo
import com.ixbeno.utils.EditProfileSuccess
import com.ixbeno.utils.RefreshSignal
import com.ixbeno.utils.UpdateMeModel
import com.ixbeno.utils.enums.VerifyType
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.applySchedulers
import com.torririx.base.util.ex.catchError
import io.reactivex.Observable

/**
 * The Me tab's state, made from the signed-in user and their state info; [RefreshSignal] and
 * [RefreshStateInfo] fetch the state info again, as does a saved edit ([EditProfileSuccess]).
 */
class MeViewModel : ViewModel<MeState>() {

    /**
     * Built once, when the view model is created, from whatever UserService holds at that moment.
     */
    private val initial = meState()

    override fun initModel() = initial

    /** A saved profile edit reloads the tab, which may be showing when the editor closes. */
    override fun transformAction(action: Observable<ActionSink>): Observable<ActionSink> =
        Observable.merge(action, EventBus.observe(EditProfileSuccess::class.java).map { RefreshStateInfo })

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        // startWith shows a state from the cached data at once. The map ignores the response and
        // calls meState again, so the second state picks up anything UserService changed in the
        // meantime.
        RefreshSignal, RefreshStateInfo -> UserService.requestStateInfo()
            .applySchedulers()
            .catchError(false)
            .map<Mutation> { UpdateMeModel(meState()) }
            .startWith(UpdateMeModel(meState()))
        else -> super.mutate(event)
    }

    /**
     * UpdateMeModel carries a complete state, so it replaces the model instead of being merged
     * field by field.
     */
    override fun reduce(model: MeState, mutation: Mutation): MeState =
        if (mutation is UpdateMeModel) mutation.model else super.reduce(model, mutation)

    /**
     * Reads UserService afresh on every call. With no user or no state info, the fields fall back
     * to empty strings, 0 and false. A completion of "85" gives 85, while "85%" or null gives 0.
     * verifyText checks is_verify == "1" on its own, apart from the verified flag.
     */
    private fun meState(): MeState {
        val user = UserService.currentUser()
        val info = UserService.stateInfo
        val verified = UserService.isVerified()
        return MeState(
            avatar = user?.avatar ?: "",
            nickname = user?.realname ?: "",
            profileCompleted = info?.profile_degree_of_completion?.toIntOrNull() ?: 0,
            isPremium = UserService.isVip(),
            isVerified = verified,
            verifyType = when {
                // Order matters: unverified users get NONE whatever their kind. A verified daddy
                // gets INCOME, and any other verified user gets BEAUTY.
                !verified -> VerifyType.NONE
                UserService.isDaddy() -> VerifyType.INCOME
                else -> VerifyType.BEAUTY
            },
            verifyText = DimenUtil.getString(if (user?.is_verify == "1") R.string.pending else R.string.beauty_verification),
            isPending = info?.is_passed_by_admin == "0"
        )
    }
}

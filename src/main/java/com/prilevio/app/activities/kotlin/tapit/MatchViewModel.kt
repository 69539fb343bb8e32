package com.prilevio.app.activities.kotlin.tapit

import com.belnovia.ListItem
import com.belnovia.ViewModel
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.Observable

/** The match screen's state: the signed-in user's avatar, shown on the left. */
data class MatchModel(val avatar: String = "") : ListItem

class MatchViewModel : ViewModel<MatchModel>() {

    val model: Observable<MatchModel> get() = state()

    override fun initModel() = MatchModel(UserSession.currentUser()?.avatar ?: "")
}

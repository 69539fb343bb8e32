package com.prilevio.app.activities.kotlin.setting

import android.app.Activity
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.UserService
import com.prilevio.app.model.kotlin.OpenEmailSubseribe
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.Observable

/**
 * The email subscription switch: a change is sent to the server at once, with the loading dialog
 * up; a change that fails puts the switch back. Back closes the screen once nothing is sending.
 */
class EmailSubscriptionViewModel : ViewModel<EmailSubscriptionModel>() {

    override fun initModel() = EmailSubscriptionModel(UserSession.currentUser()?.email_subscribe == "1")

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        is SetSubscription -> OpenEmailSubseribe(if (event.subscribed) "1" else "0").request(true)
                .doOnNext { UserService.refreshUser() }
                .map<Mutation> { EmailSubscriptionModel(event.subscribed) }
                .defaultIfEmpty(currentModel().copy(loading = false))
                .startWith(currentModel().copy(subscribed = event.subscribed, loading = true))
        is BackEvent -> Observable.just(currentModel().copy(finished = !currentModel().loading))
        else -> Observable.empty()
    }

    override fun reduce(model: EmailSubscriptionModel, mutation: Mutation) = mutation as EmailSubscriptionModel
}

data class EmailSubscriptionModel(val subscribed: Boolean, val loading: Boolean = false, val finished: Boolean = false)
    : ListItem, Mutation

/** The user turned the switch on or off. */
class SetSubscription(val subscribed: Boolean) : ActionSink

/** The user leaves [activity]. */
class BackEvent(val activity: Activity) : ActionSink

/*
 * Holds the login form's loading flag and runs logins. A LoginDialog action shows the dialog and
 * feeds each answer back into mutate as a LoginRequestAction. That action sends LoginRequest,
 * emitting Loading(true) first and Loading(false) when the request succeeds or fails. reduce
 * copies the flag into the model, and any other action changes nothing.
 */
package com.ixbeno.ui.register

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.utils.LoginRequestAction
import com.ixbeno.utils.extensions.ThrowableMapper
import com.prilevio.app.utils.kotlin.LoginDialog
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.withLoading
import io.reactivex.Observable

/**
 * Logs in with the form's email and password. LoginRequest saves the user, which posts
 * UserRefreshEvent; a failed login shows the server's error text. A [LoginDialog] asks for them first.
 */
class LoginViewModel : ViewModel<LoginFormState>() {

    private val model = LoginFormState()

    private class Loading(val loading: Boolean) : Mutation

    override fun initModel() = model

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        is LoginRequestAction -> LoginRequest(event.activity, event.email, event.password).request()
                .withLoading()
                .map<Mutation> { Loading(false) }
                .onErrorReturn {
                    // A failure does not end the action stream. The mapped error goes out on
                    // EventBus and the loading flag is cleared, so the form can be sent again.
                    EventBus.post(ErrorEvent(ThrowableMapper.map(it)))
                    Loading(false)
                }
                .startWith(Loading(true))
        is LoginDialog -> event.show().flatMap { mutate(LoginRequestAction(event.activity, it)) }
        else -> Observable.empty()
    }

    override fun reduce(model: LoginFormState, mutation: Mutation): LoginFormState =
            if (mutation is Loading) model.copy(loading = mutation.loading) else model
}

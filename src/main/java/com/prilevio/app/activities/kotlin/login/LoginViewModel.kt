package com.prilevio.app.activities.kotlin.login

import android.app.Activity
import android.widget.Toast
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.UserService
import com.ixbeno.content.request.Register
import com.ixbeno.network.request.account.LoginRequest
import com.prilevio.app.utils.kotlin.ViewAction
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/** The old log-in form; [signUp] is the join form, false the sign-in form (its button signs in). */
data class LoginState(
        val signUp: Boolean,
        val email: String = "",
        val password: String = "",
        val loading: Boolean = false,
        val navigateToEditInfo: Boolean = false,
        val navigateToHome: Boolean = false
) : ListItem {
    val enabled get() = email.isNotBlank() && password.isNotEmpty()
}

/** The form's button: sign in, or make the account. */
class LoadingDialog(val activity: Activity) : ViewAction

/** Switches between the sign-in and the join form. */
object EmptyResult : ViewAction

class EmailChangedEvent(val email: String) : ViewAction

class PasswordChangedEvent(val password: String) : ViewAction

/**
 * Signs in (user_login) and goes home, or makes the account (regist) and goes on to the profile
 * pages; a refusal shows the server's text.
 */
class LoginViewModel(private val signIn: Boolean) : ViewModel<LoginState>() {

    private class Change(val change: LoginState.() -> LoginState) : Mutation

    override fun initModel() = LoginState(!signIn)

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        is EmptyResult -> change { copy(signUp = !signUp) }
        is EmailChangedEvent -> change { copy(email = event.email.trim()) }
        is PasswordChangedEvent -> change { copy(password = event.password) }
        is LoadingDialog -> with(currentModel()) {
            if (!enabled || loading) Observable.empty() else {
                val done: Observable<Mutation> = if (!signUp) {
                    LoginRequest(event.activity, email, password).request().map { Change { copy(loading = false, navigateToHome = true) } }
                } else {
                    Register(email, password).request(true).map { user ->
                        UserService.saveUser(user)
                        UserService.savePassword(password)
                        Change { copy(loading = false, navigateToEditInfo = true) }
                    }
                }
                done.observeOn(AndroidSchedulers.mainThread())
                        .doOnError { Toast.makeText(event.activity, it.message, Toast.LENGTH_SHORT).show() }
                        .onErrorReturnItem(Change { copy(loading = false) })
                        .startWith(Change { copy(loading = true) })
            }
        }
        else -> Observable.empty()
    }

    override fun reduce(model: LoginState, mutation: Mutation) = (mutation as? Change)?.change?.invoke(model) ?: model

    private fun change(change: LoginState.() -> LoginState) = Observable.just<Mutation>(Change(change))
}

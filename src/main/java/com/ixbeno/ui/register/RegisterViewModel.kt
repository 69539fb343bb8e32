package com.ixbeno.ui.register

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.UserService
import com.ixbeno.content.request.Register
import com.ixbeno.network.request.account.AvatarUpdateRequest
import com.ixbeno.ui.MainActivity
import com.ixbeno.utils.EmailChanged
import com.ixbeno.utils.PasswordChanged
import com.ixbeno.utils.RegisterAction
import com.ixbeno.utils.UserHolder
import com.torririx.base.util.ex.withLoading
import io.reactivex.Observable

/**
 * The sign-up form. On [RegisterAction] it makes the account with the email and password, then
 * uploads the avatar and sends the profile the earlier sign-up screens collected (UserHolder),
 * and goes on to the main screen, with the premium upsell over it. A failure shows its error text.
 */
class RegisterViewModel : ViewModel<RegisterModel>() {

    private val model = RegisterModel()

    private class Email(val email: String) : Mutation

    private class Password(val password: String) : Mutation

    override fun initModel() = model

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        is EmailChanged -> Observable.just(Email(event.email.trim()))
        is PasswordChanged -> Observable.just(Password(event.password))
        is RegisterAction -> {
            val form = currentModel()
            Register(form.email, form.password).request(true)
                    .flatMap { user ->
                        UserService.saveUser(user)
                        UserService.savePassword(form.password)
                        AvatarUpdateRequest(event.activity).request()
                    }
                    .withLoading()
                    .doOnNext {
                        UserHolder.clear()
                        with(event.activity) {
                            MainActivity.start(this, 0, signedUp = true)
                            finishAffinity()
                        }
                    }
                    .flatMap { Observable.empty<Mutation>() }
        }
        else -> Observable.empty()
    }

    override fun reduce(model: RegisterModel, mutation: Mutation): RegisterModel = when (mutation) {
        is Email -> model.copy(email = mutation.email)
        is Password -> model.copy(password = mutation.password)
        else -> model
    }
}

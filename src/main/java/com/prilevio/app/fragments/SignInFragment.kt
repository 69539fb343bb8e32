/*
 * One form serves both sign-in and join-us: signIn picks the button text and the LoginViewModel
 * mode. Typing and button clicks are merged into the view model's action stream, and its state
 * stream drives the button and the move to the next screen. Both subscriptions live from
 * onViewCreated until onDestroyView.
 */
package com.prilevio.app.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.ixbeno.ui.MainActivity
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.login.EditInfoActivity
import com.prilevio.app.activities.kotlin.login.EmailChangedEvent
import com.prilevio.app.activities.kotlin.login.LoadingDialog
import com.prilevio.app.activities.kotlin.login.LoginViewModel
import com.prilevio.app.activities.kotlin.login.PasswordChangedEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The old log-in screen's sign-in form: email and password through the old log-in chain's
 * [LoginViewModel] (user_login), then home; the screens of the guide close.
 */
open class SignInFragment : Fragment() {

    /**
     * This is read only in onViewCreated, so a subclass override is already in place by then.
     */
    protected open val signIn = true

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fg_login_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = LoginViewModel(signIn)
        val button = view.findViewById<Button>(R.id.fg_login_button)
        button.setText(if (signIn) R.string.sign_in else R.string.join_us)
        // A click becomes a new LoadingDialog built on the activity and is sent as an action, like
        // the text events.
        disposables.add(Observable.merge(
                view.findViewById<EditText>(R.id.email).textChanges().map { EmailChangedEvent(it.toString()) },
                view.findViewById<EditText>(R.id.password).textChanges().map { PasswordChangedEvent(it.toString()) },
                button.clicks().map { LoadingDialog(requireActivity()) }).subscribe { viewModel.actions().onNext(it) })
        // The button stays disabled while a request is loading, even when the fields are valid.
        disposables.add(viewModel.state().subscribe { state ->
            button.isEnabled = state.enabled && !state.loading
            if (state.navigateToHome || state.navigateToEditInfo) {
                // If both flags are set, home wins over the profile pages.
                startActivity(Intent(activity, if (state.navigateToHome) MainActivity::class.java else EditInfoActivity::class.java))
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("ACTION_REGISTER_DESTROY_ACTIVITIES"))
            }
        })
    }

    override fun onDestroyView() {
        // clear() disposes the subscriptions but keeps the container usable, so a recreated view
        // can add new ones.
        disposables.clear()
        super.onDestroyView()
    }
}

/** The join-us form: the same form makes the account (regist), then the profile pages. */
class JoinUsFragment : SignInFragment() {
    override val signIn = false
}

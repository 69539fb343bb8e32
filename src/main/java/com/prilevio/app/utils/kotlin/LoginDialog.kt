package com.prilevio.app.utils.kotlin

import android.app.Activity
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.prilevio.app.R
import io.reactivex.Observable

/** The entry screen's log in: a dialog asks for the email and password. */
class LoginDialog(val activity: Activity) : ViewAction {

    /** Shows the dialog; its form (email, password) comes once Sign in is pressed. */
    fun show(): Observable<View> = Observable.create { emitter ->
        MaterialDialog(activity).show {
            customView(R.layout.dialog_login)
            positiveButton(R.string.sign_in) { emitter.onNext(it.getCustomView()) }
            onDismiss { emitter.onComplete() }
        }
    }
}

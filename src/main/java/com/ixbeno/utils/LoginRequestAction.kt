package com.ixbeno.utils

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.belnovia.ActionSink
import com.ixbeno.R

/**
 * Asks the login screen's view model to log in with the email and password that [form] (the
 * screen, or a log-in dialog's view) shows.
 */
class LoginRequestAction(val activity: Activity, form: View = activity.window.decorView) : ActionSink {
    val email: String = form.findViewById<EditText>(R.id.email).text.toString().trim()
    val password: String = form.findViewById<EditText>(R.id.password).text.toString()
}

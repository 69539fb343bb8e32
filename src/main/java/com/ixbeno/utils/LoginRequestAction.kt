package com.ixbeno.utils

import android.app.Activity
import android.widget.EditText
import com.belnovia.ActionSink
import com.ixbeno.R

/**
 * Asks the login screen's view model to log in with the email and password the screen shows.
 */
class LoginRequestAction(val activity: Activity) : ActionSink {
    val email: String = activity.findViewById<EditText>(R.id.email).text.toString().trim()
    val password: String = activity.findViewById<EditText>(R.id.password).text.toString()
}

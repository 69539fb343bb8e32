package com.ixbeno.utils

import android.app.Activity
import com.belnovia.ActionSink

/** Asks the sign-up screen's view model to make the account; [activity] goes on from there. */
class RegisterAction(val activity: Activity) : ActionSink

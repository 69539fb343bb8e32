package com.prilevio.app.bus.event

/** The signed-in user changed: the sign-up screens close. */
typealias SetUser = com.ixbeno.utils.UserRefreshEvent

/** The screens of a sign-up close for the log-in screen. */
object GoToLogin

/** A pending log-in was left. */
object FinishLoginEvent

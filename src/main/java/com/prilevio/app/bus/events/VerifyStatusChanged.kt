package com.prilevio.app.bus.events

/** The signed-in user's beauty verification changed (restored, or a failed one abandoned). */
object VerifyStatusChanged

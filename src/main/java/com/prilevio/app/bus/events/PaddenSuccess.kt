package com.prilevio.app.bus.events

/** The profile of a sign-up was saved: its first page closes. */
object PaddenSuccess

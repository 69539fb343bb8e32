package com.prilevio.app.bus.event

/** The same event under the name the old sign-up screens import. */
typealias LoginDoneEvent = com.prilevio.app.rxbus.event.LoginDoneEvent

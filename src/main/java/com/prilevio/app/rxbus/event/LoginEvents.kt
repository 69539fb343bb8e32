package com.prilevio.app.rxbus.event

/** A sign-up or log-in finished: the log-in screens close and the sign-up goes on. */
object LoginDoneEvent

/** The log-in screens close (the next screen of the sign-up has opened). */
object CloseLoginEvent

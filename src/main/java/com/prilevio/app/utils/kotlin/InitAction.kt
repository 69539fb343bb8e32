package com.prilevio.app.utils.kotlin

import com.belnovia.ActionSink

/** Sent once a screen's bindings are in place: its view model loads what the screen shows. */
object InitAction : ActionSink

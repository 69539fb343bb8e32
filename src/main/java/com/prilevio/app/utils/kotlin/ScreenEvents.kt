package com.prilevio.app.utils.kotlin

import com.belnovia.ActionSink

/** The one result of a step that hands nothing on. */
object VoidResult : ActionSink

/** Sent once a screen's bindings stand, to load what it shows first. */
object InitialEvent : ActionSink

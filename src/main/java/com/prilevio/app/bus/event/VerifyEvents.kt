package com.prilevio.app.bus.event

/** This package's names for the screen and verification events of `bus.events`. */
typealias ShowMessageEvent = com.prilevio.app.bus.events.ShowMessageEvent

typealias VerifyChangeAbandoned = com.prilevio.app.bus.events.VerifyChangeAbandoned

typealias VerifyChangeSubmitted = com.prilevio.app.bus.events.VerifyChangeSubmitted

package com.prilevio.app.bus

import com.prilevio.app.bus.events.ShowMessageEvent

/** A message for the screen in front, telling of a success or a failure; shown like any other. */
class MessageEvent2(val isSuccess: Boolean, message: String) : ShowMessageEvent(message)

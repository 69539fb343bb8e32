package com.prilevio.app.bus.event

import com.prilevio.app.model.Sugar

/** [count] of [sugar] were sent to the user [userId]. */
class SugarSentEvent(val userId: String, val sugar: Sugar, val count: Int)

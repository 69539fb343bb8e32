package com.prilevio.app.bus.events

/** Whether the list of [type] (a push group's type) has loaded with no rows. */
class ShowNoDataLayout(val type: Any, val show: Boolean)

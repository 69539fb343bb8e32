package com.prilevio.app.bus.event

/** The people filter changed: the lists reload. */
typealias FilterChanged = com.ixbeno.utils.FilterChangedEvent

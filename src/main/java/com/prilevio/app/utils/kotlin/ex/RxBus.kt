package com.prilevio.app.utils.kotlin.ex

import com.torririx.base.util.ex.EventBus

/** The app-wide event bus under this generation's name. */
typealias RxBus = EventBus

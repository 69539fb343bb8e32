package com.prilevio.app.utils.kotlin

import com.ixbeno.UserService
import util.log.Logger

/** The account of the running session, for this generation's screens. */
object AccountManager {

    fun currentAccount() = UserService.currentUser()

    /** The analytics service's stand-in: each event is only written to the log. */
    fun tracker(): Tracker? = Tracker

    object Tracker {
        fun newEvent() = Event()
    }

    class Event {
        private val values = LinkedHashMap<String, Any>()
        fun put(key: String, value: Any) = apply { values[key] = value }
        fun send() = Logger.log("analytics: $values")
    }
}

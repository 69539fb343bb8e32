package com.prilevio.app.utils.kotlin

import com.ixbeno.UserService
import com.prilevio.app.SudyApplication
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.model.ResponseData
import com.prilevio.app.model.UserCoinsNum
import com.prilevio.app.model.UserCoinsNumR
import com.prilevio.app.utils.kotlin.ex.ResponseChecker
import io.reactivex.Observable
import util.log.Logger

/** The signed-in account's server state, as the old screens ask for it. */
object AccountManager {

    @JvmField
    val instance = this

    /** The account's coin balance; a successful answer is kept as the session's count. */
    fun fetchUserCoins(): Observable<ResponseData<UserCoinsNumR>> =
        RxApiClient.request(UserCoinsNum(SudyApplication.getCurrentUser()?.user_id), UserCoinsNumR::class.java).doOnNext {
            if (ResponseChecker.check(it)) it.data.coins_count?.toIntOrNull()?.let(UserService::updateCoinCount)
        }

    fun currentAccount() = UserService.currentUser()

    /** Fetches the account again; the session keeps the answer. */
    fun refreshUser() = UserService.refreshUser()

    fun currentUser() = currentAccount()

    val user get() = currentAccount()

    /** The signed-in account's own settings; null when nobody is signed in. */
    fun preferences() = UserService.preferences()

    /** Signs the account out: the session is dropped. */
    @JvmStatic
    fun logout() = UserService.logout()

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

package com.ixbeno.utils

import com.ixbeno.UserService
import com.ixbeno.content.response.CoinNumber
import com.ixbeno.network.request.account.CoinNumberRequest
import com.torririx.base.util.ex.EventBus
import io.reactivex.Observable

/**
 * The signed-in user's coin balance: the one last known, and a fetch of the current one.
 */
object CoinManager {

    /** The last known balance as a whole number in text, "0" when unknown. */
    fun coinCount(): String = UserService.coinCount().toString()

    /** Asks the server for the balance, keeps it and tells the open screens (UpdateCoins). */
    fun getCoin(): Observable<CoinNumber> = CoinNumberRequest().request().doOnNext {
        UserService.updateCoinCount(it.coins_count.toIntOrNull() ?: 0)
        EventBus.post(UpdateCoins)
    }
}

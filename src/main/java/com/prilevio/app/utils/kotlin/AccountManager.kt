package com.prilevio.app.utils.kotlin

import com.ixbeno.UserService
import com.prilevio.app.SudyApplication
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.model.ResponseData
import com.prilevio.app.model.UserCoinsNum
import com.prilevio.app.model.UserCoinsNumR
import com.prilevio.app.utils.kotlin.ex.ResponseChecker
import io.reactivex.Observable

/** The signed-in account's server state, as the old screens ask for it. */
object AccountManager {

    @JvmField
    val instance = this

    /** The account's coin balance; a successful answer is kept as the session's count. */
    fun fetchUserCoins(): Observable<ResponseData<UserCoinsNumR>> =
        RxApiClient.request(UserCoinsNum(SudyApplication.getCurrentUser()?.user_id), UserCoinsNumR::class.java).doOnNext {
            if (ResponseChecker.check(it)) it.data.coins_count?.toIntOrNull()?.let(UserService::updateCoinCount)
        }
}

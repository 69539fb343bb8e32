package com.prilevio.app.activities.kotlin.feature

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.UserService
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.bus.events.ShowMessageEvent
import com.prilevio.app.model.BuyFeatureRequest
import com.prilevio.app.model.BuyFeatureResult
import com.prilevio.app.model.FeaturePriceInfo
import com.prilevio.app.model.kotlin.FeaturePrice
import com.prilevio.app.utils.kotlin.InitAction
import com.prilevio.app.utils.kotlin.ex.ResponseChecker
import com.prilevio.app.utils.kotlin.ex.postEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The feature boosts on sale, and the time left on the user's own boost, counted down each second.
 * A bought boost is paid with coins on the server, which answers with the new balance and expiry.
 */
class FeatureViewModel : ViewModel<FeatureState>() {

    override fun initModel() = FeatureState()

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        InitAction -> Observable.merge(
            UserService.requestStateInfo().flatMap { countdown(it.feature_expiry_date.toLongOrNull() ?: 0) },
            RxApiClient.request(FeaturePriceInfo(), Array<FeaturePrice>::class.java).map { Prices(it.data?.toList() ?: emptyList()) })
            .startWith(Busy(true))
        is FeaturePurchaseRequest -> RxApiClient.request(BuyFeatureRequest(event.featureId), BuyFeatureResult::class.java).flatMap {
            if (!ResponseChecker.check(it)) {
                postEvent(ShowMessageEvent(it.message ?: ""))
                return@flatMap Observable.just<Mutation>(Busy(false))
            }
            it.data.coins_count?.toIntOrNull()?.let(UserService::updateCoinCount)
            countdown(it.data.feature_expiry_date?.toLongOrNull() ?: 0)
        }.startWith(Busy(true))
        else -> Observable.empty()
    }

    /** The new expiry, then a tick each second until it has passed. */
    private fun countdown(expiry: Long): Observable<Mutation> =
        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map<Mutation> { Tick }
            .takeUntil { System.currentTimeMillis() / 1000 >= expiry }.startWith(Expiry(expiry))

    override fun reduce(model: FeatureState, mutation: Mutation): FeatureState = when (mutation) {
        is Busy -> model.copy(isActive = mutation.busy)
        is Prices -> model.copy(prices = mutation.prices, isActive = false)
        is Expiry -> FeatureState.counting(model.copy(isActive = false), mutation.seconds)
        else -> FeatureState.counting(model, model.expiry)
    }

    private class Busy(val busy: Boolean) : Mutation
    private class Prices(val prices: List<FeaturePrice>) : Mutation
    /** The boost runs out at this time, in seconds since 1970. */
    private class Expiry(val seconds: Long) : Mutation
    private object Tick : Mutation
}

data class FeatureState(
    val isActive: Boolean = false,
    val prices: List<FeaturePrice> = emptyList(),
    val expiry: Long = 0,
    val days: Int = 0,
    val hours: Int = 0,
    val mins: Int = 0,
    val seconds: Int = 0
) : ListItem {
    companion object {
        fun counting(model: FeatureState, expiry: Long): FeatureState {
            val left = maxOf(0, expiry - System.currentTimeMillis() / 1000).toInt()
            return model.copy(expiry = expiry, days = left / 86400, hours = left % 86400 / 3600, mins = left % 3600 / 60, seconds = left % 60)
        }
    }
}

/** The user confirmed buying the boost [featureId] and has the coins for it. */
class FeaturePurchaseRequest(val featureId: String) : ActionSink

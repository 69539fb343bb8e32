/*
 * Holds process-wide policy switches (chinese, vip, safeData, sugarPhotos) for the CN region,
 * built from the policy request's cache. Outside CN, init sets them to non-Chinese values and
 * marks the policy loaded. Inside CN, init applies the cache and leaves loaded false until
 * fetchPolicy finishes. setChinese sets vip and safeData, whose setters post change events only on
 * a real change. fetchPolicy posts ChinaPolicyEvent, which is the event whenLoaded waits for.
 */
package com.ixbeno.utils

import com.torririx.base.util.ex.EventBus
import com.ixbeno.UserService
import com.ixbeno.content.response.PolicyParametersChinese
import com.ixbeno.isCN
import com.ixbeno.network.request.ChinesePolicyRequest
import io.reactivex.Observable

object PolicyConfig {
    private var chinese = false
    private val request = ChinesePolicyRequest()

    /**
     * isFeatureEnabled is true, so vip and safeData both start false.
     */
    private var vip = !isFeatureEnabled()
    private var safeData = !isFeatureEnabled()
    private var sugarPhotos = false

    private var loaded = false

    init {
        if (isCN) {
            refresh()
            // Set after refresh so that CN stays unloaded until fetchPolicy finishes.
            loaded = false
        } else {
            loaded = true
            sugarPhotos = false
            // setChinese(false) already turns vip and safeData to true and posts both events, so
            // the two setter calls below change nothing.
            setChinese(false)
            setSafeData(true)
            setVip(true)
        }
    }

    // Applies the switches of the cached policy parameters; missing values count as "on".
    private fun refresh() {
        val cached = request.readFromCache() as PolicyParametersChinese?

        val safeOpen = cached?.is_open_safe_data
        // With an empty cache, chinese becomes true. Otherwise the switch decides: "0" gives
        // chinese false, which makes vip and safeData true.
        setChinese(if (cached != null && safeOpen != null) safeOpen == "1" else true)

        // the vip switch, when present, overrides the value implied by chinese
        cached?.is_open_vip?.let { setVip(it == "1") }

        // A missing cache or missing switch turns sugar photos on.
        sugarPhotos = cached?.is_open_sugar_photos?.let { it == "1" } ?: true
    }

    val localeSuffix: String
        get() = if (chinese) "_chinese" else ""

    fun setVip(vip: Boolean) {
        // The comparison keeps repeated calls with the same value from posting
        // ChineseMomentsChanged.
        if (this.vip != vip) {
            this.vip = vip
            EventBus.post(ChineseMomentsChanged)
        }
    }

    fun setSafeData(safeData: Boolean) {
        // The same change check applies to ChineseRankingChanged.
        if (this.safeData != safeData) {
            this.safeData = safeData
            EventBus.post(ChineseRankingChanged)
        }
    }

    fun isSugarPhotos() = sugarPhotos

    val isChinese: Boolean get() = chinese

    val isVip: Boolean get() = vip

    val isSafeData: Boolean get() = safeData

    val isLoaded: Boolean get() = loaded

    /**
     * Emits once the policy is loaded: on the next ChinaPolicyEvent, or at once if it is loaded
     * by the time this is subscribed (a request subscribed on a worker thread can miss the event).
     */
    fun whenLoaded(): Observable<Unit> = EventBus.observe(ChinaPolicyEvent::class.java).map { Unit }
        .mergeWith(Observable.fromCallable { isLoaded }.filter { it }.map { Unit })
        .take(1)

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun setChinese(isChinese: Boolean) {
        chinese = isChinese
        // Since isFeatureEnabled is true, chinese true makes vip and safeData false, and chinese
        // false makes them true.
        setVip(!isFeatureEnabled() || !chinese)
        setSafeData(!isFeatureEnabled() || !chinese)
    }

    private fun isFeatureEnabled(): Boolean = true

    fun fetchPolicy(): Observable<Unit> {
        return if (isCN) {
            // loaded stays false until the request emits or fails.
            loaded = false
            request.request()
                .doOnNext {
                    loaded = true
                    PolicyConfig.refresh()
                    val user = UserService.currentUser()
                    if (user != null) {
                        EventBus.post(UserRefreshEvent(user))
                    }
                    EventBus.post(ChinaPolicyEvent)

                }.doOnError {
                    // A failure still marks the policy loaded and posts ChinaPolicyEvent, so
                    // whenLoaded completes. doOnError does not consume the error, so it still
                    // reaches the subscriber.
                    loaded = true
                    PolicyConfig.refresh()
                    EventBus.post(ChinaPolicyEvent)

                }.map { Unit }
        } else {
            loaded = true
            // Outside CN, this completes without emitting.
            Observable.empty()
        }
    }
}

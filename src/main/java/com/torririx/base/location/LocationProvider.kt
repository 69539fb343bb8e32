package com.torririx.base.location

import android.app.Activity
import com.torririx.base.util.LocationChanged
import com.torririx.base.util.ex.EventBus

/**
 * A source of the device's location. Each fix it reports is kept as [currentLocation] and posted
 * as a [LocationChanged] event.
 */
abstract class LocationProvider {

    private var location: GeoLocation? = null

    private var stopped = false

    abstract fun checkPermission(activity: Activity, requestCode: Int): Boolean

    abstract fun requestLocation()

    fun currentLocation(): GeoLocation? = location

    /**
     * Fixes that arrive after this are dropped.
     */
    fun stop() {
        stopped = true
    }

    /**
     * Whether the services this source needs are on the device; one that needs none is always
     * available. [messageRes] tells the user what is missing.
     */
    open fun checkAvailability(activity: Activity, messageRes: Int): Boolean = true

    protected fun notifyLocation(location: GeoLocation) {
        if (!stopped) {
            this.location = location
            EventBus.post(LocationChanged(location))
        }
    }
}

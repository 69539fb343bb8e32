/*
 * Holds app-wide location and distribution defaults in one singleton. Latitude and longitude
 * strings are restored from shared preferences, and non-empty values are saved back. Setting the
 * location updates both strings and sends an UpdateLocation request. observeLocation feeds
 * LocationChanged events from the EventBus into that setter. initProvider creates the location
 * provider, and until it runs, stopLocation does nothing and checkGooglePlay returns false.
 */
package com.ixbeno.utils.location

import android.app.Activity
import android.content.Context
import com.belnovia.AutoDisposer
import com.belnovia.chinese.location.AliLocationProvider
import com.belnovia.chinese.location.AliMapActivity
import com.torririx.base.location.GeoLocation
import com.torririx.base.location.LocationProvider
import com.torririx.base.util.LocationChanged
import com.torririx.base.util.PrefsHolder
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.content.request.UpdateLocation
import com.ixbeno.isAliMapEnabled
import com.ixbeno.isCN
import com.ixbeno.utils.extensions.getApplication

object AppDefaults {
    private var provider: LocationProvider? = null

    var latitude: String = PrefsHolder.prefs.getString("latitude", "") ?: ""
        set(value) {
            // An empty value updates the field but is not persisted, so the preferences keep the
            // last non-empty coordinate.
            field = value
            if (value.isNotEmpty()) {
                PrefsHolder.prefs.edit().putString("latitude", value).apply()
            }
        }
    var longitude: String = PrefsHolder.prefs.getString("longitude", "") ?: ""
        set(value) {
            field = value
            if (value.isNotEmpty()) {
                PrefsHolder.prefs.edit().putString("longitude", value).apply()
            }
        }

    // Falls back to the stored coordinates when no provider location is available
    var location: GeoLocation? = provider?.currentLocation() ?: if (latitude.toDoubleOrNull() != null && longitude.toDoubleOrNull() != null) {
        GeoLocation(latitude.toDouble(), longitude.toDouble())
    } else {
        null
    }
        set(value) {
            // A null value only clears the field; a non-null one rewrites both coordinate strings
            // and reports the new location to the server.
            field = value
            value?.let {
                longitude = it.longitude.toString()
                latitude = it.latitude.toString()
                AutoDisposer.addTo(UpdateLocation().request().subscribe(), getApplication().disposables)
            }
        }
    /**
     * Set by openMap even when the Ali map is disabled and no map opens.
     */
    var userId: String = ""

    /** The store channel the app is distributed through. */
    fun channelId(): String = if (isCN) "cn" else "gp"

    fun channelName(): String = if (isCN) "China" else "Google Play"

    fun initProvider() {
        provider = AliLocationProvider(getApplication())
    }

    fun stopLocation() {
        provider?.stop()
    }

    fun observeLocation() {
        // The subscription is tied to the application's disposables, so it is not tied to any
        // screen's lifecycle.
        AutoDisposer.addTo(EventBus.observe(LocationChanged::class.java).doOnNext { event -> location = event.location }.subscribe(),
            getApplication().disposables)
    }

    fun checkGooglePlay(activity: Activity): Boolean {
        // Returns false when initProvider has not run yet, because the null provider makes the
        // comparison fail.
        return provider?.checkAvailability(activity, R.string.no_google_play) == true
    }

    fun openMap(context: Context, userId: String) {
        this.userId = userId
        if (isAliMapEnabled()) {
            AliMapActivity.start(context)
        }
    }

    fun openMapAt(context: Context, lat: Double, lng: Double) {
        if (isAliMapEnabled()) {
            // This call takes longitude before latitude, which is the reverse of this method's
            // parameter order.
            AliMapActivity.startWithLocation(context, lng, lat)
        }
    }
}

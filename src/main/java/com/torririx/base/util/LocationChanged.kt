package com.torririx.base.util

import com.torririx.base.location.GeoLocation

/**
 * A new fix from the location provider.
 */
data class LocationChanged(val location: GeoLocation)

package com.torririx.base.util

/**
 * A place picked on the map: its coordinates, a static map image of it and its name.
 */
data class LocationInfo(val longitude: Double, val latitude: Double, val uri: String, val poi: String)

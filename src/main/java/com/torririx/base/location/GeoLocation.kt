/*
 * Holds one location fix, latitude first. LocationProvider keeps these fixes and posts them.
 */
package com.torririx.base.location

data class GeoLocation(val latitude: Double, val longitude: Double)

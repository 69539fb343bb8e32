package com.belnovia.base.location

import java.io.Serializable

/**
 * A picked place, longitude first; url is a picture of it on a map, if any.
 */
class LocationModel(val longitude: Double, val latitude: Double) : Serializable {
    var url: String = ""
}

package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success
import com.ixbeno.utils.location.AppDefaults

/**
 * Sends the device's last known place as the user's.
 */
class UpdateLocation(
    val longitude: String = AppDefaults.longitude,
    val latitude: String = AppDefaults.latitude
) : RequestModel<Success>() {
    override val api_name: String = "update_location"

    override fun response() = Success::class.java
}

/*
 * Posts device_privilege with udid, which getDeviceId() supplies when the object is built unless a
 * caller passes one; the data parses as DevicePrivilege.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.DevicePrivilege
import com.ixbeno.utils.extensions.getDeviceId

/**
 * What this device may post.
 */
class GetDevicePrivilege(val udid: String = getDeviceId()) : RequestModel<DevicePrivilege>() {
    override val api_name: String = "device_privilege"

    override fun response() = DevicePrivilege::class.java
}

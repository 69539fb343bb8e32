package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.ContactInfo
import com.ixbeno.content.response.Success

/**
 * Replaces the signed-in user's contacts with [info_array].
 */
class UpdateContactInfo(val info_array: List<ContactInfo>) : RequestModel<Success>() {

    override val api_name: String
        get() = "update_contact_info"

    override fun response(): Class<Success> = Success::class.java
}

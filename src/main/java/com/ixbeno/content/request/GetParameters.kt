package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Parameters

/** The app-wide policy parameters; Config.kt keeps the last answer in its cache. */
class GetParameters : RequestModel<Parameters>() {
    override val api_name = "policy_parameters"

    override fun response() = Parameters::class.java
}

/*
 * Requests the policy_parameters_chinese data, sending a version_id that defaults to a fixed
 * value, and reads the reply as PolicyParametersChinese.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.PolicyParametersChinese

data class GetPolicyParametersChinese(val version_id : String = "133") : RequestModel<PolicyParametersChinese>() {

    override val api_name = "policy_parameters_chinese"

    override fun response(): Class<PolicyParametersChinese> {
        return PolicyParametersChinese::class.java
    }

}

/*
 * Requests the Chinese policy parameters, using the default cache mode as the error mode and a
 * JSON cache of its own.
 */
package com.ixbeno.network.request

import com.ixbeno.content.request.GetPolicyParametersChinese
import com.ixbeno.content.response.PolicyParametersChinese
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.JsonCache
import com.ixbeno.utils.enums.CacheMode

class ChinesePolicyRequest : BaseRequest<PolicyParametersChinese>(GetPolicyParametersChinese()) {

	private val errorCode = CacheMode.defaultMode()

	/**
	 * The cache is keyed by the response class's simple name and the request model's api_name.
	 */
	private val policyCache: JsonCache? = JsonCache(PolicyParametersChinese::class.java.simpleName, model.api_name)

	override val error: CacheMode
		get() = errorCode

	override val cache: JsonCache?
		get() = policyCache
}

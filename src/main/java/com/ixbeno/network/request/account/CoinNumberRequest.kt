/*
 * Fetches the user's coin count, reusing the cache object that the GetCoinNumber model already
 * carries rather than building a new one.
 */
package com.ixbeno.network.request.account

import com.ixbeno.content.request.GetCoinNumber
import com.ixbeno.content.response.CoinNumber
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.JsonCache

class CoinNumberRequest : BaseRequest<CoinNumber>(GetCoinNumber()) {

    override val cache: JsonCache? = (model as GetCoinNumber).cache
}

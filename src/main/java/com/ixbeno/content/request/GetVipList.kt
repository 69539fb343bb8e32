/*
 * Requests the VIP price list, using the Chinese API variant when isChinese holds; the cache key
 * equals the API name, and no paging cursor is given.
 */
package com.ixbeno.content.request

import com.ixbeno.content.ListRequestModel
import com.prilevio.app.model.kotlin.VipPrice
import com.ixbeno.isChinese

class GetVipList : ListRequestModel<VipPrice>() {
    override val api_name: String = "new_vip_price_list${if (isChinese) "_chinese" else ""}"

    override val key: String = api_name

    override fun responseItem(): Class<VipPrice> {
        return VipPrice::class.java
    }
    override fun lastMark(data: VipPrice): String?{
        return null
    }
}

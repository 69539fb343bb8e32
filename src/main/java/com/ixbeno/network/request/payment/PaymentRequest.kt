package com.ixbeno.network.request.payment

import com.ixbeno.content.request.GetVipList
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.utils.pay.VipPriceModel
import com.prilevio.app.model.kotlin.VipPrice
import kotlin.math.roundToInt

/**
 * The server's VIP price list. [requestList] asks for it and keeps the answer; [vipProducts]
 * reads the kept copy, so a screen has the plans at once.
 */
object PaymentRequest : BaseListRequest<VipPrice>(GetVipList()) {

    /**
     * The plans keyed by their months (1, 3, 6), read from the price id; key 0 is the plan the
     * list offers first. Empty until the list has been loaded once.
     */
    fun vipProducts(): Map<Int, VipPriceModel> {
        val plans = getCachedList().mapNotNull { price ->
            Regex("\\d+").find(price.price_id)?.value?.toInt()?.let { months -> months to toModel(price, months) }
        }
        return (plans.take(1).map { 0 to it.second } + plans).toMap()
    }

    /**
     * What a plan costs is its discounted price; save is the discount in percent of the full price.
     */
    private fun toModel(price: VipPrice, months: Int): VipPriceModel {
        val full = price.price.toDoubleOrNull() ?: 0.0
        val paid = price.price_discount.toDoubleOrNull() ?: full
        val save = if (full > 0) ((full - paid) * 100 / full).roundToInt() else 0
        return VipPriceModel(price.price_discount, save, price.price_id, months.toString(), price.activity_subject, price.price)
    }
}

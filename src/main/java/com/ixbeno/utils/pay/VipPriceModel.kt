/*
 * Immutable price row describing one VIP plan offered for purchase.
 */
package com.ixbeno.utils.pay

data class VipPriceModel(
        val price: String,
        val save: Int,
        val id: String,
        val item: String,
        val title: String,
        val totalPrice: String
)

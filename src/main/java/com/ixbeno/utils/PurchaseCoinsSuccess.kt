package com.ixbeno.utils

/**
 * Posted once a purchase of [item] coins is confirmed.
 */
data class PurchaseCoinsSuccess(val item: String)

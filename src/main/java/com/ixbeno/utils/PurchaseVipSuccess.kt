package com.ixbeno.utils

/**
 * Posted once a VIP purchase is confirmed.
 */
object PurchaseVipSuccess

package com.ixbeno.utils

/** The same event as [PurchaseVipSuccess]: the user has just become VIP. */
typealias BecomeVip = PurchaseVipSuccess

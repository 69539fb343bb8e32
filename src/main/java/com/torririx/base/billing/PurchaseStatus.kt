package com.torririx.base.billing

/**
 * Where a purchase stands, as its payment service reported it.
 */
sealed class PurchaseStatus {
    object Error : PurchaseStatus()
    object Failed : PurchaseStatus()
    object Canceled : PurchaseStatus()

    /**
     * The service confirmed the payment. A payment without a store token (Alipay, WeChat Pay)
     * has empty [purchaseToken] and [productId].
     */
    data class Purchased(val purchaseToken: String, val productId: String) : PurchaseStatus()
}

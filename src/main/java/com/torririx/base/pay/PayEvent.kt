package com.torririx.base.pay

import com.torririx.base.billing.PurchaseStatus

/**
 * What a payment service answered for one payment. Each answer stands for a purchase status.
 */
sealed class PayEvent(val status: PurchaseStatus) {

    /** The service took the payment. */
    class Success(val orderId: String, val purchaseToken: String, val productId: String, val signature: String) :
        PayEvent(PurchaseStatus.Purchased(purchaseToken, productId))

    /** The service refused the payment or could not make it. */
    object Failure : PayEvent(PurchaseStatus.Failed)

    /** The payment was left unmade. */
    object Cancelled : PayEvent(PurchaseStatus.Canceled)
}

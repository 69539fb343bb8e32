/*
 * Carries a purchase status on the event bus; BasePay posts one for each PayEvent.
 */
package com.torririx.base.util

import com.torririx.base.billing.PurchaseStatus

data class PurchaseStatusChanged(val status: PurchaseStatus)

package com.torririx.base.pay

import android.app.Activity
import com.torririx.base.util.PurchaseStatusChanged
import com.torririx.base.util.ex.EventBus

/**
 * A payment service. What it answers is posted as a [PurchaseStatusChanged] event.
 */
abstract class BasePay {

    abstract fun init(activity: Activity)

    abstract fun pay(activity: Activity, group: Int, id: String)

    fun post(event: PayEvent) {
        EventBus.post(PurchaseStatusChanged(event.status))
    }
}

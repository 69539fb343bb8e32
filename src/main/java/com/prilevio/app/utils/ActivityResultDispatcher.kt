package com.prilevio.app.utils

import android.app.Activity
import android.content.Intent
import com.ixbeno.utils.pay.PaymentHelper
import com.prilevio.app.model.CoinPriceListR

/**
 * Hands every screen's activity result on to the one who waits for it, if any.
 */
object ActivityResultDispatcher {

    private var waiting: ((Int, Int, Intent?) -> Unit)? = null

    @JvmStatic
    fun getInstance() = this

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        waiting?.invoke(requestCode, resultCode, data)
    }

    /** Starts the payment for a coin pack, named [name] in the payment's dialogs. */
    fun startPayment(activity: Activity, name: String, item: CoinPriceListR) {
        PaymentHelper.init(activity)
        PaymentHelper.payCoin(activity, item.price_id, name)
    }

    /** The screen that waited for a result is gone. */
    fun release() {
        waiting = null
    }
}

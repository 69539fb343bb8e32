/*
 * Turns an Alipay PayResult into a PayEvent posted through AlipayManager and ends the chain
 * without emitting.
 */
package com.belnovia.chinese.pay

import com.torririx.base.pay.PayEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class PayResultMapper(private val id: String) : Function<AlipayManager.PayResult, ObservableSource<out Unit>> {

    override fun apply(result: AlipayManager.PayResult): ObservableSource<out Unit> {
        val resultInfo = result.result
        val resultStatus = result.resultStatus
        // "9000" is the status of a successful payment
        if (resultStatus == "9000") {
            AlipayManager.post(PayEvent.Success(id, "", "", ""))
        } else {
            // Every other status, including a null one, posts Failure.
            AlipayManager.post(PayEvent.Failure)
        }
        // flatMap receives an empty source, so posting the event is this step's only output.
        return Observable.empty()
    }
}

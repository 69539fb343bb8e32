/*
 * When subscribed, runs the Alipay SDK payment for one order string, emits the wrapped result once
 * and completes.
 */
package com.belnovia.chinese.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class AlipaySubscriber(val activity: Activity,
                       private val id: String) : ObservableOnSubscribe<AlipayManager.PayResult> {

    override fun subscribe(emitter: ObservableEmitter<AlipayManager.PayResult>) {
        val alipay = PayTask(activity)
        // id is passed as the order info, and true asks the SDK to show its loading view.
        val result = AlipayManager.PayResult(alipay.payV2(id, true))
        emitter.onNext(result)
        emitter.onComplete()
    }

}

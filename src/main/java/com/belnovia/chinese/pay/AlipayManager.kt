/*
 * Starts an Alipay payment as an Rx chain: AlipaySubscriber runs the SDK call for the order string
 * and wraps the returned map in PayResult, then PayResultMapper turns that result into a posted
 * success or failure event.
 */
package com.belnovia.chinese.pay

import android.app.Activity
import android.text.TextUtils
import com.torririx.base.pay.BasePay
import com.torririx.base.util.ex.applySchedulers
import io.reactivex.Observable

object AlipayManager : BasePay() {

    override fun init(activity: Activity) {

    }

    override fun pay(activity: Activity, group: Int, id: String) {
        // The chain emits nothing downstream, so the outcome reaches the rest of the app only
        // through the event the mapper posts.
        Observable.create(AlipaySubscriber(activity, id)).applySchedulers().flatMap(PayResultMapper(id)).subscribe()
    }

    class PayResult(rawResult: Map<String, String>) {
        var resultStatus: String? = null
            private set
        var result: String? = null
            private set
        private var memo: String? = null

        init {
            // Only the keys resultStatus, result and memo are kept, and any other key is ignored;
            // a key that is absent leaves its field null.
            for (key in rawResult.keys) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult[key]
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult[key]
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult[key]
                }
            }
        }

        override fun toString(): String {
            return "resultStatus={$resultStatus};memo={$memo};result={$result}"
        }
    }
}

package com.ixbeno.utils.extensions

import android.view.View
import android.view.ViewGroup
import com.torririx.base.util.ex.applySchedulers
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Runs the work on the io threads and hands the results to the main thread.
 */
fun <T> Observable<T>.withDefaults(): Observable<T> = applySchedulers()

/**
 * Hands each result on no earlier than [millis] after the subscription, so a quick answer does
 * not flash by.
 */
fun <T> Observable<T>.withMinDuration(millis: Long): Observable<T> = Observable.defer {
    val start = System.currentTimeMillis()
    concatMap { value ->
        Observable.just(value).delay((start + millis - System.currentTimeMillis()).coerceAtLeast(0), TimeUnit.MILLISECONDS)
    }
}

/**
 * Sets the view's top margin to [top] pixels.
 */
fun View.setMargins(top: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin = top
        layoutParams = it
    }
}

/**
 * Sets the drawables at the text's left, top, right and bottom, each at its own size.
 */
fun android.widget.TextView.setDrawables(
    left: android.graphics.drawable.Drawable?,
    top: android.graphics.drawable.Drawable?,
    right: android.graphics.drawable.Drawable?,
    bottom: android.graphics.drawable.Drawable?
) = setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

/**
 * Opens the premium screen, where the user can upgrade.
 */
fun android.content.Context.openUpgrade() = org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
    this, com.prilevio.app.activities.kotlin.setting.premium.PremiumActivity::class.java, emptyArray())

/**
 * Lets through, on the main thread, only the answers that report success ("1").
 */
fun io.reactivex.Observable<com.ixbeno.content.response.Success>.handleResponse() =
    applySchedulers().filter { it.success == "1" }

/**
 * Opens the VIP screen once the server's price list has been asked for, so it shows the plans.
 */
fun android.content.Context.startVipActivity() {
    com.ixbeno.network.request.payment.PaymentRequest.requestList().subscribe({}, {}, {
        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, com.ixbeno.ui.vip.VipActivity::class.java, emptyArray())
    })
}

/*
 * Turns the clicks on a View into an Observable of Unit through the RxBinding clicks extension.
 */
package com.prilevio.app.items.premium

import android.view.View

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

import kotlin.Unit

internal object ExtraViewClicks : (View) -> Observable<Unit> {
    override operator inline fun invoke(view: View) =
            view.clicks()
}

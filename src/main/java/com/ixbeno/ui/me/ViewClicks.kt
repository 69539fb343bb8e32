/*
 * Turns a view into an RxBinding observable of its clicks for MeFragment's event bindings.
 */
package com.ixbeno.ui.me

import android.view.View
import com.jakewharton.rxbinding3.view.clicks

object ViewClicks : Function1<View, io.reactivex.Observable<Unit>> {
    override fun invoke(view: View): io.reactivex.Observable<Unit> = view.clicks()
}

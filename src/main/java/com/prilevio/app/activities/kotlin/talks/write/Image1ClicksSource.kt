/*
 * Turns a view into a stream of its clicks through RxBinding, mapping each click event to Unit so
 * it matches the event binding's type.
 */
package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

internal object Image1ClicksSource : (View) -> Observable<Unit> {
    override fun invoke(receiver: View): Observable<Unit> {
        return RxView.clicks(receiver).map(VoidToUnit)
    }
}

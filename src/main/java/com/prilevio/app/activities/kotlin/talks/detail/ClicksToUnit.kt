/*
 * Adapts a view's click stream into an Observable of Unit, usable wherever a (View) ->
 * Observable<Unit> function is expected.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

internal object ClicksToUnit : (View) -> Observable<Unit> {
    override fun invoke(view: View): Observable<Unit> = RxView.clicks(view).map(VoidToUnit)
}

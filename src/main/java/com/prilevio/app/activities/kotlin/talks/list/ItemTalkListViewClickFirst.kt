/*
 * Turns a view into an RxBinding observable that emits Unit each time that view is clicked.
 */
package com.prilevio.app.activities.kotlin.talks.list

import android.view.View
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

object ItemTalkListViewClickFirst : (View) -> Observable<Unit> {
    override fun invoke(view: View): Observable<Unit> {
        return view.clicks()
    }
}

/*
 * Turns a SwipeRefreshLayout into an Observable<Unit> that emits once per pull-to-refresh gesture,
 * through RxBinding's refreshes extension.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.support.v4.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import io.reactivex.Observable

internal class TalkDetailActivityInitBinding3RefreshClicks : Function1<SwipeRefreshLayout, Observable<Unit>> {
    override fun invoke(layout: SwipeRefreshLayout) = run {
        layout.refreshes()
    }
}

/*
 * Maps a view to its RxBinding click stream, one Unit per click, for the write-answer button.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

internal class TalkDetailActivityInitBinding4WriteClicks : Function1<View, Observable<Unit>> {
    override fun invoke(view: View) = run {
        view.clicks()
    }
}

package com.prilevio.app.items.userpush

import android.view.View
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

/**
 * Поток нажатий на View, каждое нажатие приходит как Unit
 *
 * @return Observable<Unit>
 */
internal object ViewClicksUnit : (View) -> Observable<Unit> {
    /**
     * RxView.clicks replaces the view's single click listener and must be subscribed on the main
     * thread.
     */
    override fun invoke(receiver: View): Observable<Unit> = RxView
            .clicks(receiver)
            .map(VoidToUnit)
}

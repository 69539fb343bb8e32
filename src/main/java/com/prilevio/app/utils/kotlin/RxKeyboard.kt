package com.prilevio.app.utils.kotlin

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import io.reactivex.Observable

object RxKeyboard {

    /** Whether the soft keyboard is up over the window of view, on each layout change (true when it hides more than a quarter). */
    fun requestKeyboard(view: View): Observable<Boolean> = Observable.create<Boolean> { emitter ->
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also { view.getWindowVisibleDisplayFrame(it) }
            emitter.onNext(view.rootView.height - visible.bottom > view.rootView.height / 4)
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        emitter.setCancellable { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }.distinctUntilChanged()
}

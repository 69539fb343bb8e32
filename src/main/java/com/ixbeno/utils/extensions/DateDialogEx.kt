package com.ixbeno.utils.extensions

import android.app.DatePickerDialog
import android.content.Context
import io.reactivex.Observable
import java.util.Calendar

/**
 * Shows a date picker between [minDate] and [maxDate], opened on [current]; emits the picked day
 * (local midnight, in milliseconds) and completes, or completes without a value when cancelled.
 */
fun Context.showDateDialog(minDate: Calendar, maxDate: Calendar, current: Calendar): Observable<Long> =
    Observable.create { emitter ->
        val dialog = DatePickerDialog(this, { _, year, month, day ->
            val picked = Calendar.getInstance()
            picked.clear()
            picked.set(year, month, day)
            emitter.onNext(picked.timeInMillis)
            emitter.onComplete()
        }, current[Calendar.YEAR], current[Calendar.MONTH], current[Calendar.DAY_OF_MONTH])
        dialog.datePicker.minDate = minDate.timeInMillis
        dialog.datePicker.maxDate = maxDate.timeInMillis
        dialog.setOnCancelListener { emitter.onComplete() }
        emitter.setCancellable { dialog.dismiss() }
        dialog.show()
    }

/**
 * Subscribes again after a failure, up to [times] more times, before passing the error on.
 */
fun <T> Observable<T>.withRetry(times: Long = 2): Observable<T> = retry(times)

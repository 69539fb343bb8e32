/*
 * Turns an EditText's text changes, starting with its current text, into plain strings by calling
 * toString on each one.
 */
package com.prilevio.app.activities.kotlin.talks.write

import android.widget.EditText
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable

object WriteAnswerTextBinding : (EditText) -> Observable<String> {

    override fun invoke(receiver: EditText): Observable<String> = receiver.textChanges().map { it.toString() }
}

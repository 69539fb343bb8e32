/*
 * Turns an EditText into an RxBinding observable of its text that emits the current text first,
 * packaged as a function value.
 */
package com.prilevio.app.activities.kotlin.login

import android.widget.EditText
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxTextView

class EditTextChanges: (EditText) -> InitialValueObservable<CharSequence> {
    override fun invoke(editText: EditText): InitialValueObservable<CharSequence> {
        return RxTextView.textChanges(editText)
    }
}

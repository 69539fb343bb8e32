/*
 * Converts each CharSequence emission into a String via toString.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object CharSequenceToStringMapper : Function<CharSequence, String> {

    override fun apply(t: CharSequence): String = t.toString()

}

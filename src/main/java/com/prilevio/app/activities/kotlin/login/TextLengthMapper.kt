/*
 * Maps each OtherInfo emission to the character count of its text.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object TextLengthMapper: Function<OtherInfo, Int> {

    override fun apply(t: OtherInfo): Int = t.getText().length

}

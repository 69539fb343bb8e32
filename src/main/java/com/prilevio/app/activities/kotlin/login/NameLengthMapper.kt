/*
 * Maps each OtherInfo emission to the character count of its name.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object NameLengthMapper: Function<OtherInfo, Int> {

    override fun apply(t: OtherInfo): Int = t.getName().length

}

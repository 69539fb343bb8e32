/*
 * Maps each OtherInfo emission to its progress value as an Int.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object CodeMapper: Function<OtherInfo, Int> {

    override fun apply(t: OtherInfo): Int = t.getProgress()

}

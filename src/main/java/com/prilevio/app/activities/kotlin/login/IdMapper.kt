/*
 * Reads the progress Int from each OtherInfo emission.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object IdMapper : Function<OtherInfo, Int> {

    override fun apply(t: OtherInfo): Int = t.getProgress()

}

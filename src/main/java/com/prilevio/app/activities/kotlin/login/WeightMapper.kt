/*
 * Maps each OtherInfo emission to its progress Int value.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object WeightMapper: Function<OtherInfo, Int> {

    override fun apply(t: OtherInfo): Int = t.getProgress()

}

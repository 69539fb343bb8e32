/*
 * Maps each OtherInfo emission to the Boolean returned by getFlag.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object OtherInfoFlagMapper: Function<OtherInfo, Boolean> {

    override fun apply(t: OtherInfo): Boolean = t.getFlag()

}

/*
 * Extracts the school string from each OtherInfo emission.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object SchoolMapper: Function<OtherInfo, String> {

    override fun apply(t: OtherInfo): String = t.getSchool()

}

/*
 * Extracts the city string from each OtherInfo emission.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object CityMapper: Function<OtherInfo, String> {

    override fun apply(t: OtherInfo): String = t.getCity()

}

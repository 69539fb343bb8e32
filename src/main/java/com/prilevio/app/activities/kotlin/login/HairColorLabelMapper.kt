/*
 * Builds a label from the localized hair color resource string, a colon and a space, then
 * DeviceUtils' display text for the value; empty input yields an empty string instead.
 */
package com.prilevio.app.activities.kotlin.login

import com.prilevio.app.R
import com.prilevio.app.utils.DeviceUtils
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.functions.Function

object HairColorLabelMapper: Function<String, String> {

    override fun apply(t: String): String {
        return when (t.isEmpty()) {
            true -> ""
            else -> UserSession.getString(R.string.hair_color).plus(": ").plus(DeviceUtils.getHairColorText(t))
        }
    }

}

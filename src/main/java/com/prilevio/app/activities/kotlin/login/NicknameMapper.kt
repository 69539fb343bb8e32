/*
 * Extracts the nickname string from each OtherInfo emission.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object NicknameMapper: Function<OtherInfo, String> {

    override fun apply(t: OtherInfo): String = t.getNickname()

}

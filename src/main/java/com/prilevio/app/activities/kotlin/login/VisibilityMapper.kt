/*
 * Maps each OtherInfo emission to the Boolean from its isVisible check.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object VisibilityMapper: Function<OtherInfo, Boolean> {

    override fun apply(t: OtherInfo): Boolean = t.isVisible()

}

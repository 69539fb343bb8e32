/*
 * Replaces each Unit emission with the constant Int 2.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object TwoMapper: Function<Unit, Int> {

    override fun apply(t: Unit): Int = 2

}

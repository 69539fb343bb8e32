/*
 * Replaces each Unit emission with the constant Int 1.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

object OneMapper: Function<Unit, Int> {

    override fun apply(t: Unit): Int = 1

}

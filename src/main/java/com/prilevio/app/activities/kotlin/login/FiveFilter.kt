/*
 * Lets an Int emission through only when it equals exactly 5.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Predicate

object FiveFilter: Predicate<Int> {

    override fun test(t: Int): Boolean = t == 5

}

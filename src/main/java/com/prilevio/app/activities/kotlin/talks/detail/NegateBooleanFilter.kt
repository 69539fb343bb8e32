/*
 * Predicate that inverts its input, so it lets only false values through.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import io.reactivex.functions.Predicate

object NegateBooleanFilter: Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = negate(t)

    fun negate(it: Boolean): Boolean {
        return !it
    }
}

/*
 * Accepts a string only when its length is above zero, so strings of only whitespace still pass.
 */
package com.prilevio.app.activities.kotlin.moments

import io.reactivex.functions.Predicate

internal class NonEmptyStringFilter : Predicate<String> {
    override fun test(t: String): Boolean { return t.isNotEmpty() }

    companion object {
        val nonEmptyFilter = NonEmptyStringFilter()
    }
}

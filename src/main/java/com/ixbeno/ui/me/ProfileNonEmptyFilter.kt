/*
 * Rx predicate that passes a string only when it is non-empty.
 */
package com.ixbeno.ui.me

import io.reactivex.functions.Predicate

object ProfileNonEmptyFilter : Predicate<String> {
    override fun test(it: String): Boolean = it.isNotEmpty()

}

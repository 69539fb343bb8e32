/*
 * Stateless RxJava Predicate that passes only strings of length greater than zero.
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.functions.Predicate

internal object ItemMomentsNonEmptyPredicate : Predicate<String> {
    override fun test(it: String): Boolean = it.isNotEmpty()
}

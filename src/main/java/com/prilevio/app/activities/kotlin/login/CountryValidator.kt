/*
 * Rx Predicate that accepts a country string unless it is empty or exactly "Unknown".
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Predicate

class CountryValidator : Predicate<String> {
    companion object {
        val FILTER = CountryValidator()
    }

    override fun test(t: String): Boolean = isValidValue(t)
    /**
     * The comparison is case-sensitive, so "unknown" passes.
     */
    fun isValidValue(country: String): Boolean = country.isNotEmpty()
            && country != "Unknown"
}

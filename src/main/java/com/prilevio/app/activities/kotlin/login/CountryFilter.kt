/*
 * Narrows a string stream to values that CountryValidator.FILTER accepts, so empty strings and the
 * exact literal "Unknown" are dropped.
 */
package com.prilevio.app.activities.kotlin.login

object CountryFilter : Function1<io.reactivex.Observable<String>, io.reactivex.Observable<String>> {
    override operator fun invoke(city: io.reactivex.Observable<String>): io.reactivex.Observable<String> {
        // filters the stream with CountryValidator
        return city.filter(CountryValidator.FILTER)
    }
}

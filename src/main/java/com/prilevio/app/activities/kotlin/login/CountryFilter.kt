package com.prilevio.app.activities.kotlin.login

/**
 * Used by the country binding, so rejected values never reach the country TextView.
 */
object CountryFilter : Function1<io.reactivex.g<String>, io.reactivex.g<String>> {
    override operator fun invoke(city: io.reactivex.g<String>): io.reactivex.g<String> {
        // filters the stream with CountryValidator
        return city.a(CountryValidator.FILTER)
    }
}

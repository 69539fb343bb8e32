package com.prilevio.app.activities.kotlin.login

/**
 * Stateless singleton, so one instance can be composed into any binder.
 */
object DistinctSelector : Function1<io.reactivex.g<String>, io.reactivex.g<String>> {
    // distinctUntilChanged()
    override operator fun invoke(countries: io.reactivex.g<String>): io.reactivex.g<String> = countries.e()
}

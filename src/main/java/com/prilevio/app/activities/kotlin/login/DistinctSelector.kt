/*
 * Drops consecutive repeated strings from an Observable, so "A","A","B" emits "A","B", while a
 * later return to "A" still passes.
 */
package com.prilevio.app.activities.kotlin.login

object DistinctSelector : Function1<io.reactivex.Observable<String>, io.reactivex.Observable<String>> {
    // distinctUntilChanged()
    override operator fun invoke(countries: io.reactivex.Observable<String>): io.reactivex.Observable<String> = countries.distinctUntilChanged()
}

/*
 * Function value that drops consecutive repeated strings from an RxJava Observable.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val DistinctUntilChangedFunction: (io.reactivex.Observable<String>) -> io.reactivex.Observable<String> =
    { o: io.reactivex.Observable<String> -> o.distinctUntilChanged() }

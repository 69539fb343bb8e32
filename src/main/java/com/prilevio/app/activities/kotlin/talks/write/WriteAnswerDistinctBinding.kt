/*
 * Drops each string equal to the one just before it, so repeated identical text passes only once.
 */
package com.prilevio.app.activities.kotlin.talks.write

import io.reactivex.Observable

object WriteAnswerDistinctBinding : (Observable<String>) -> Observable<String> {

    override fun invoke(receiver: Observable<String>): Observable<String> = receiver.distinctUntilChanged()
}

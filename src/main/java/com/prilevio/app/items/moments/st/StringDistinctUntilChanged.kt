/*
 * Drops repeated consecutive String emissions, so "a", "a", "b" reaches subscribers as "a", "b".
 */
package com.prilevio.app.items.moments.st

import io.reactivex.Observable

internal object StringDistinctUntilChanged : (Observable<String>) -> Observable<String> {
  override fun invoke(source: Observable<String>): Observable<String> = source.distinctUntilChanged()
}

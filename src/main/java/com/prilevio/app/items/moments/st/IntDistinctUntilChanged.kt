/*
 * Drops repeated consecutive Int emissions, so 2, 2, 5 reaches subscribers as 2, 5.
 */
package com.prilevio.app.items.moments.st

import io.reactivex.Observable

internal object IntDistinctUntilChanged : (Observable<Int>) -> Observable<Int> {
  override fun invoke(source: Observable<Int>): Observable<Int> = source.distinctUntilChanged()
}

/*
 * Drops repeated consecutive Boolean emissions, so true, true, false reaches subscribers as true,
 * false.
 */
package com.prilevio.app.items.moments.st

import io.reactivex.Observable

internal object BooleanDistinctUntilChanged : (Observable<Boolean>) -> Observable<Boolean> {
  override fun invoke(source: Observable<Boolean>): Observable<Boolean> = source.distinctUntilChanged()
}

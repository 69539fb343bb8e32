/*
 * Drops each Boolean equal to the one just before it, so a repeated state passes only once.
 */
package com.prilevio.app.items.premium

import io.reactivex.Observable

internal object ExtraSwitchDistinct : (Observable<Boolean>) -> Observable<Boolean> {
  override inline fun invoke(itemsExtraSwitchObservable: Observable<Boolean>) =
      itemsExtraSwitchObservable.distinctUntilChanged()
}

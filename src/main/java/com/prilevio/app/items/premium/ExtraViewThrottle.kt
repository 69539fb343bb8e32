/*
 * Passes the first click and drops the rest for 300 ms after it, so clicks at 0, 100 and 350 ms
 * emit at 0 and 350.
 */
package com.prilevio.app.items.premium

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlin.Unit

internal object ExtraViewThrottle : (Observable<Unit>) -> Observable<Unit> {
  override inline fun invoke(itemsExtraSwitchClicks: Observable<Unit>) =
      itemsExtraSwitchClicks.throttleFirst(300, TimeUnit.MILLISECONDS)
}

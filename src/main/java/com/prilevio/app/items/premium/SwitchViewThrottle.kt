/*
 * Lets one click through, then ignores any further click for 300 milliseconds after it.
 */
package com.prilevio.app.items.premium

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlin.Unit

internal object SwitchViewThrottle : (Observable<Unit>) -> Observable<Unit> {
  override inline fun invoke(itemsEditClicks: Observable<Unit>) =
      itemsEditClicks.throttleFirst(300, TimeUnit.MILLISECONDS)
}

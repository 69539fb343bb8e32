/*
 * Passes only true values. It gates showFailed's output before re-verification.
 */
package com.ixbeno.ui.verify

import io.reactivex.functions.Predicate

internal class TrueFilter : Predicate<Boolean> {

  override fun test(it: Boolean): Boolean = it

  companion object {

    val instance = TrueFilter()
  }
}

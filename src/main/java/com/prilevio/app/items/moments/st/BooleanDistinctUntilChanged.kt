package com.prilevio.app.items.moments.st

import io.reactivex.g

/**
 * Same body as the String and Int variants, typed for Boolean.
 */
internal object BooleanDistinctUntilChanged : (g<Boolean>) -> g<Boolean> {
  override fun invoke(source: g<Boolean>): g<Boolean> = source.e()
}

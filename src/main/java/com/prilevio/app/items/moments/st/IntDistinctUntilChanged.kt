package com.prilevio.app.items.moments.st

import io.reactivex.g

/**
 * Same body as the String and Boolean variants, typed for Int.
 */
internal object IntDistinctUntilChanged : (g<Int>) -> g<Int> {
  override fun invoke(source: g<Int>): g<Int> = source.e()
}

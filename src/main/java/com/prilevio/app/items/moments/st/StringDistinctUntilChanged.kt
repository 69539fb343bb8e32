package com.prilevio.app.items.moments.st

import io.reactivex.g

/**
 * Same body as the Boolean and Int variants, typed for String.
 */
internal object StringDistinctUntilChanged : (g<String>) -> g<String> {
  override fun invoke(source: g<String>): g<String> = source.e()
}

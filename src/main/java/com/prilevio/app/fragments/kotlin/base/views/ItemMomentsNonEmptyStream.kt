package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.g

/**
 * The predicate goes in through a() first and e() is then called on that result, not on the
 * incoming stream, so swapping the two calls changes what e() receives.
 */
internal val itemMomentsNonEmptyStream: (g<String>) -> g<String> = { stream: g<String> ->
    stream.a(ItemMomentsNonEmptyPredicate).e()
}

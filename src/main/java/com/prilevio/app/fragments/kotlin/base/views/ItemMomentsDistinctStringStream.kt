package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.g

/**
 * Same call as the non-empty variant but with no predicate step, so empty strings stay in the
 * stream.
 */
internal val itemMomentsDistinctStringStream: (g<String>) -> g<String> = { stream: g<String> ->
    stream.e()
}

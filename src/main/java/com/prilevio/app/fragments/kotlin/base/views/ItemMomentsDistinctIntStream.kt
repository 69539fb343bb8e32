package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.g

/**
 * Same single e() call as the String variant, typed for Int streams.
 */
internal val itemMomentsDistinctIntStream: (g<Int>) -> g<Int> = { stream: g<Int> ->
    stream.e()
}

package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.g

/**
 * Same single e() call as the String variant, typed for Boolean streams.
 */
internal val itemMomentsDistinctBoolStream: (g<Boolean>) -> g<Boolean> = { stream: g<Boolean> ->
    stream.e()
}

package com.prilevio.app.activities.kotlin.talks.detail

import io.reactivex.g

/**
 * Holds no state, so one shared object serves every binding.
 */
object DistinctBooleanBlock : (g<Boolean>) -> g<Boolean> {
    override fun invoke(p0: g<Boolean>): g<Boolean> {
        return p0.e()
    }
}

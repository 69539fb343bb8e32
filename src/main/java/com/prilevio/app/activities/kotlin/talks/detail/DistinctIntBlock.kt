package com.prilevio.app.activities.kotlin.talks.detail

import io.reactivex.g

/**
 * Holds no state, so one shared object serves every binding.
 */
object DistinctIntBlock : (g<Int>) -> g<Int> {
    override fun invoke(p0: g<Int>): g<Int> {
        return p0.e()
    }
}

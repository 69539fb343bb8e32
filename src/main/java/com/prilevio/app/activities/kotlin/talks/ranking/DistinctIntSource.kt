package com.prilevio.app.activities.kotlin.talks.ranking

import io.reactivex.g

// Drops repeated values (distinctUntilChanged)
internal object DistinctIntSource : ((g<Int>) -> g<Int>) {
    /**
     * A stateless object, so one instance serves every Int stream.
     */
    override fun invoke(p1: g<Int>): g<Int> = p1.e()
}

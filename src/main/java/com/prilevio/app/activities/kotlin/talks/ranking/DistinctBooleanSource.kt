package com.prilevio.app.activities.kotlin.talks.ranking

import io.reactivex.g

// Drops repeated values (distinctUntilChanged)
internal object DistinctBooleanSource : ((g<Boolean>) -> g<Boolean>) {
    /**
     * A stateless object, so one instance serves every Boolean stream.
     */
    override fun invoke(p1: g<Boolean>): g<Boolean> = p1.e()
}

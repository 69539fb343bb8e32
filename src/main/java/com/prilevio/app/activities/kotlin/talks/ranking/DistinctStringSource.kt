package com.prilevio.app.activities.kotlin.talks.ranking

import io.reactivex.g

// Drops repeated values (distinctUntilChanged)
internal object DistinctStringSource : ((g<String>) -> g<String>) {
    /**
     * A stateless object, so one instance serves every String stream.
     */
    override fun invoke(p1: g<String>): g<String> = p1.e()
}

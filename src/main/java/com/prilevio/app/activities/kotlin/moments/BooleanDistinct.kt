package com.prilevio.app.activities.kotlin.moments

import io.reactivex.g

internal object BooleanDistinct : (g<Boolean>) -> g<Boolean> {
    /**
     * Drops only consecutive repeats, so true, true, false emits true, false.
     */
    override fun invoke(source: g<Boolean>): g<Boolean> = source.distinctUntilChanged()
}

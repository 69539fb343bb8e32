package com.prilevio.app.activities.kotlin.moments

import io.reactivex.g

internal object IntDistinct : (g<Int>) -> g<Int> {
    /**
     * Drops only consecutive repeats, so 1, 1, 2, 1 emits 1, 2, 1.
     */
    override fun invoke(source: g<Int>): g<Int> = source.distinctUntilChanged()
}

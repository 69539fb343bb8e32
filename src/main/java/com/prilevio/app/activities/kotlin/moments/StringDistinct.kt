package com.prilevio.app.activities.kotlin.moments

import io.reactivex.g

internal object StringDistinct : (g<String>) -> g<String> {
    /**
     * Unlike NonEmptyStringDistinct, this keeps empty strings and drops only consecutive repeats.
     */
    override fun invoke(source: g<String>): g<String> = source.distinctUntilChanged()
}

package com.prilevio.app.activities.kotlin.moments

import io.reactivex.g

internal object NonEmptyStringDistinct : (g<String>) -> g<String> {
    /**
     * Empty strings are filtered before deduplication, so "a", "", "a" emits "a" once.
     */
    override fun invoke(source: g<String>): g<String> =
        source.filter(NonEmptyStringFilter.nonEmptyFilter).distinctUntilChanged()
}

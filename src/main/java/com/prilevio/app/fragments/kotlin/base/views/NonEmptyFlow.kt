package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.c.i
import io.reactivex.g

/**
 * Emits only non-empty and distinct values.
 */
internal object NonEmptyFlow : (g<String>) -> g<String> {
    /**
     * The predicate passes only strings with at least one character, so whitespace-only strings
     * still pass.
     */
    override fun invoke(source: g<String>): g<String> =
            source.a(i<String> { it.isNotEmpty() }).e()
}

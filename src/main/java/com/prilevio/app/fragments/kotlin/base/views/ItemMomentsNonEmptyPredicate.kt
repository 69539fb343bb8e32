package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.c.i

/**
 * Only a zero-length string yields false; whitespace-only strings count as non-empty and return
 * true.
 */
internal object ItemMomentsNonEmptyPredicate : i<String> {
    override fun a(it: String): Boolean = it.isNotEmpty()
}

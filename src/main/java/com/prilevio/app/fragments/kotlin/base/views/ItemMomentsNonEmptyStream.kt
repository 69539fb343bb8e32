/*
 * Drops empty strings, then collapses consecutive repeats among the strings that remain. Because
 * filtering runs first, "a", "", "a" emits a single "a", since the two values become adjacent once
 * the empty one is removed.
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.Observable

internal val itemMomentsNonEmptyStream: (Observable<String>) -> Observable<String> = { stream: Observable<String> ->
    stream.filter(ItemMomentsNonEmptyPredicate).distinctUntilChanged()
}

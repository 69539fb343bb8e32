/*
 * Rx Function that returns the same ItemData text as TextExtractor, and a payload that is not
 * ItemData throws ClassCastException.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

class TitleExtractor : Function<ItemWrapper, String> {
    companion object {
        val EXTRACTOR = TitleExtractor()
    }

    override fun apply(iw: ItemWrapper) = extractTitle(iw)

    fun extractTitle(iw: ItemWrapper): String = (iw.data as ItemData).text
}

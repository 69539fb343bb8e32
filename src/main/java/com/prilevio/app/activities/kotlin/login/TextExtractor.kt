/*
 * Rx Function returning the text of an ItemWrapper's data, where the cast throws
 * ClassCastException when the data is not ItemData.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

class TextExtractor : Function<ItemWrapper, String> {
    companion object {
        val EXTRACTOR = TextExtractor()
    }

    override fun apply(iw: ItemWrapper) = extractText(iw)

    fun extractText(iw: ItemWrapper): String = (iw.data as ItemData).text
}

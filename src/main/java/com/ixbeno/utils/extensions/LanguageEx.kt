/*
 * Gives the default locale's language code, or "zh-Hans" when that code is empty.
 */
package com.ixbeno.utils.extensions

import java.util.Locale

fun getLanguageCode(): String {
    val language = Locale.getDefault().language
    return if (language == "") "zh-Hans" else language
}

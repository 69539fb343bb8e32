/*
 * Splits on comma plus space, so "A, B" gives [A, B] and empty input gives [""].
 */
package com.prilevio.app.activities.kotlin.login

object LettersSplitter : Function1<String, List<String>> {
    override operator fun invoke(letters: String): List<String> = letters.split(", ")
}

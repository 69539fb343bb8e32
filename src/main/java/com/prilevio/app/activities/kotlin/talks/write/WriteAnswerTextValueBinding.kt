/*
 * Wraps each raw string in a new TextValue, one instance per call.
 */
package com.prilevio.app.activities.kotlin.talks.write

import com.prilevio.app.utils.kotlin.TextValue

object WriteAnswerTextValueBinding : (String) -> TextValue {

    override fun invoke(receiver: String): TextValue = TextValue(receiver)
}

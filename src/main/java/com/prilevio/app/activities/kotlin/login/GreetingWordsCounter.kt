/*
 * Formats the greeting's character count against 40, so 12 characters give "12/40".
 */
package com.prilevio.app.activities.kotlin.login

object GreetingWordsCounter : Function1<EditInfoModel, String> {
    override operator fun invoke(model: EditInfoModel): String = model.greetingWords.length.toString() + "/40"
}

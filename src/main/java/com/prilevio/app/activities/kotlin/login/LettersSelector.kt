/*
 * Returns the model's raw letters string, which LettersSplitter splits afterwards.
 */
package com.prilevio.app.activities.kotlin.login

object LettersSelector : Function1<EditInfoModel, String> {
    override operator fun invoke(model: EditInfoModel): String = model.letters
}

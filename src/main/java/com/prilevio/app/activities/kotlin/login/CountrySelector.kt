/*
 * Returns the model's country string, unchanged, for use as a binding selector.
 */
package com.prilevio.app.activities.kotlin.login

object CountrySelector : Function1<EditInfoModel, String> {
    override operator fun invoke(model: EditInfoModel): String = model.country
}

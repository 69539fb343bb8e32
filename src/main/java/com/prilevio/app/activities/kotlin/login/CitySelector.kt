/*
 * Reads the city field from an EditInfoModel for binding actions.
 */
package com.prilevio.app.activities.kotlin.login

object CitySelector : Function1<EditInfoModel, String> {
    override operator fun invoke(model: EditInfoModel): String = model.city
}

/*
 * Returns the model's state string for the state binding action.
 */
package com.prilevio.app.activities.kotlin.login

object StateSelector : Function1<EditInfoModel, String> {
    override operator fun invoke(model: EditInfoModel): String = model.state
}

/*
 * Returns the answer model's image list unchanged, and an empty list passes through.
 */
package com.prilevio.app.activities.kotlin.moments

internal object ImagesSelector : (ItemUserTalkAnswerModel) -> List<String> {
    override fun invoke(model: ItemUserTalkAnswerModel): List<String> = model.images
}

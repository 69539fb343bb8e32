/*
 * Picks the first talks image, or an empty string when the list is empty.
 */
package com.prilevio.app.items.moments.st

internal object TalksImagesFirstSelector : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.talksImages.firstOrNull() ?: ""
}

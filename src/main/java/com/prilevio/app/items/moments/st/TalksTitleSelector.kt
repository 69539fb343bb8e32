/*
 * Reads a moment model's talks title string unchanged, as a reusable selector function.
 */
package com.prilevio.app.items.moments.st

internal object TalksTitleSelector : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.talksTitle
}

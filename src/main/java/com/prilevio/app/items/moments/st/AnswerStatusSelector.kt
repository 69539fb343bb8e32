/*
 * Reads a moment model's answer status string unchanged, as a reusable selector function.
 */
package com.prilevio.app.items.moments.st

internal object AnswerStatusSelector : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.answerStatus
}

/*
 * Tests whether a moment's userId matches the session user's user_id from
 * UserSession.currentUser().
 */
package com.prilevio.app.items.moments.st

import com.prilevio.app.utils.kotlin.ex.UserSession

internal object IsOwnFilter : (ItemSTMomentsModel) -> Boolean {
  override fun invoke(model: ItemSTMomentsModel): Boolean {
    // With no current user, userId is compared against null.
    val user = UserSession.currentUser()
    return model.userId == user?.user_id
  }
}

/*
 * After a successful abandon request, it asks UserService to update the user with a callback that
 * does nothing, and always returns true.
 */
package com.ixbeno.ui.verify

import com.ixbeno.UserService
import com.ixbeno.content.response.Success
import io.reactivex.functions.Function

private val ShowFailedCallback = { success: Success ->
}

internal class ShowFailedMapper : Function<Success, Boolean> {

  override fun apply(it: Success): Boolean {
    UserService.updateUser(ShowFailedCallback)

    return true
  }

  companion object {

    val instance = ShowFailedMapper()
  }
}

/*
 * Opens the current user's own profile on click, with an empty id when there is no current user.
 */
package com.ixbeno.ui.me

import com.ixbeno.UserService
import com.ixbeno.ui.common.UserProfileActivity

class OpenOwnProfile internal constructor(private val `this`: MeFragment) : Function0<Unit> {

    override fun invoke() {
        UserProfileActivity.start(`this`.requireContext(), UserService.currentUser()?.user_id ?: "")
    }
}

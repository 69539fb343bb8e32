/*
 * Opens the current user's moments screen on click, passing an empty user id when there is no
 * current user.
 */
package com.ixbeno.ui.me

import com.ixbeno.UserService
import com.prilevio.app.activities.kotlin.moments.MyMomentsActivity

class OpenMyMoments internal constructor(private val `this`: MeFragment) : Function0<Unit> {

    override fun invoke() {
        MyMomentsActivity.start(`this`.requireContext(), UserService.currentUser()?.user_id ?: "")
    }
}

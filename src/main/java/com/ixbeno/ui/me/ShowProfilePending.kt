/*
 * On a click of the pending button, shows a positive dialog with the profile-pending title and the
 * recently-edited message, keeping its subscription in the fragment's disposables.
 */
package com.ixbeno.ui.me

import com.belnovia.addTo
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.dialog.createPositiveDialog

class ShowProfilePending(private val `this`: MeFragment) : Function0<Unit> {
    override fun invoke() {
        `this`.requireActivity().createPositiveDialog(R.string.profile_is_in_pending,
                DimenUtil.getString(R.string.you_recently_edited_your_profile)).subscribe().addTo(`this`.disposables)
    }
}

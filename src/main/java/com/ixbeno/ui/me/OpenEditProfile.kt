/*
 * Runs EditProfileActivity's user check on click and keeps the subscription in the fragment's
 * disposables.
 */
package com.ixbeno.ui.me

import com.belnovia.addTo

class OpenEditProfile internal constructor(private val `this`: MeFragment) : Function0<Unit> {

    override fun invoke() {
        EditProfileActivity.requestUserCheck(`this`.requireContext(), false).subscribe().addTo(`this`.disposables)
    }
}

/*
 * Routes the verify click through MeFragment's companion, calling startVerificationForUser for
 * beauty-verify users and startVerification for everyone else.
 */
package com.ixbeno.ui.me

import com.ixbeno.UserService

class OpenVerification(private val `this`: MeFragment) : Function0<Unit> {
    override fun invoke() {
        if (UserService.isBeautyVerifyUser()) {
            MeFragment.startVerificationForUser(`this`.requireContext())
        } else {
            MeFragment.startVerification(`this`.requireContext())
        }
    }
}

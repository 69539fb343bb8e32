/*
 * Maps a contact-type code to a mipmap icon resource: codes "1" through "7" each pick their own
 * icon, and any other string, including an empty one, gets the phone icon.
 */
package com.ixbeno.utils.enums

import com.ixbeno.R

class ContactIcons {

    companion object {
        fun getIconRes(type: String): Int {
            return when (type) {
                "1" -> R.mipmap.ic_profile_contact_email
                "2" -> R.mipmap.ic_profile_contact_instagram
                "3" -> R.mipmap.ic_profile_contact_kik
                "4" -> R.mipmap.ic_profile_contact_snapchat
                "5" -> R.mipmap.ic_profile_contact_skype
                "6" -> R.mipmap.ic_profile_contact_wechat
                "7" -> R.mipmap.ic_profile_contact_qq
                else -> R.mipmap.ic_profile_contact_phone
            }
        }
    }
}

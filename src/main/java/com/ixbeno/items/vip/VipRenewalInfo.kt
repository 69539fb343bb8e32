/*
 * Builds a list row describing VIP renewal from the current user when it is constructed; both
 * fields are fixed once init runs, so a later change in VIP status needs a new instance.
 */
package com.ixbeno.items.vip

import com.belnovia.ListItem
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.dateFormat
import com.ixbeno.utils.PolicyConfig

class VipRenewalInfo : ListItem {

    val renewText: String

    val isVip: Boolean

    init {
        val user = UserService.currentUser()
        if (user != null) {
            isVip = UserService.isVip()
            if (isVip) {
                // Under the Chinese policy the date shown is always thirty days from now
                // (30*24*60*60*1000 = 2,592,000,000 ms added to the current time), not the stored
                // expiry.
                renewText = if(PolicyConfig.isChinese && UserService.isVip()){
                    "${DimenUtil.getString(R.string.renew_date)} ${dateFormat.format(System.currentTimeMillis()+ 30L*24*60*60*1000)}"
                } else {
                    buildString {
                        append(DimenUtil.getString(R.string.renew_date))
                        append(" ")
                        // The expiry date is stored in seconds
                        append(dateFormat.format(user.vip_expiry_date.toLongOrNull()?.times(1000)))
                    }
                }
            } else {
                renewText = DimenUtil.getString(R.string.this_could_be_easier)
            }
        } else {
            // With no current user the row falls back to the non-VIP prompt.
            isVip = false
            renewText = DimenUtil.getString(R.string.this_could_be_easier)
        }
    }
}

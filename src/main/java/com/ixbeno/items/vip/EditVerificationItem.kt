/*
 * Declares a VipItem entry pairing the beauty-verification icon with its title and description
 * strings.
 */
package com.ixbeno.items.vip

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R

class EditVerificationItem : VipItem(R.mipmap.ic_premium_edit_beauty_verification,DimenUtil.getString(R.string.edit_verification)
        ,DimenUtil.getString(R.string.edit_or_hide_your_beauty_verification)
)

/*
 * Declares a VipItem entry with the unlock-premium icon, title and description strings.
 */
package com.ixbeno.items.vip

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R

class UnlockPremiumItem : VipItem(R.mipmap.ic_premium_unlock,DimenUtil.getString(R.string.unlock_the_premium_column)
        ,DimenUtil.getString(R.string.view_premium_members)
)

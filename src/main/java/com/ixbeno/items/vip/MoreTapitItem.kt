/*
 * Declares a VipItem entry with the Tapit rounds icon, title and description strings.
 */
package com.ixbeno.items.vip

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R

class MoreTapitItem : VipItem(R.mipmap.ic_premium_more_tapit,DimenUtil.getString(R.string.more_rounds_in_tapit)
        ,DimenUtil.getString(R.string.have_more_rounds_to_play)
)

/*
 * Declares a VipItem entry for the VIP medal with icon, title and description.
 */
package com.ixbeno.items.vip

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R

class VipMedalItem : VipItem(R.mipmap.ic_premium_medal,DimenUtil.getString(R.string.vip_medal),DimenUtil.getString(R.string.the_vip_medal_next_to_name))

/*
 * Declares a VipItem entry pairing the see-visitors icon with its title and description strings.
 */
package com.ixbeno.items.vip

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R

class SeeVisitorsItem : VipItem(R.mipmap.ic_premium_see_visitors,DimenUtil.getString(R.string.see_visitors)
        ,DimenUtil.getString(R.string.check_out_sho_visited_your_profile)
)

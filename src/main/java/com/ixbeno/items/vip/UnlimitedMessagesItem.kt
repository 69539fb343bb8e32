/*
 * Declares a VipItem entry for unlimited messages whose enabled flag comes from the caller.
 */
package com.ixbeno.items.vip

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R

class UnlimitedMessagesItem(enabled: Boolean) : VipItem(R.mipmap.ic_premium_messages,DimenUtil.getString(R.string.unlimited_messages)
        ,DimenUtil.getString(R.string.send_messages_at_will), enabled
)

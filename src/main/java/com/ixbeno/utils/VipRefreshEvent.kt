package com.ixbeno.utils

/**
 * Posted when the premium upsell closes without a purchase, for the trial offer to follow.
 */
object VipRefreshEvent

// Stand-in for the app's purchase attribution events, which are not rebuilt here: each event is
// its name, and log only writes it to the log.
package com.ixbeno.utils

import util.log.Logger

object PurchaseEvents {

    fun log(event: String) = Logger.log("purchase event: $event")

    fun vip1Event() = "vip_1_month"
    fun vip1NewUserEvent() = "vip_1_month_new_user"
    fun vip3Event() = "vip_3_months"
    fun vip3NewUserEvent() = "vip_3_months_new_user"
    fun vip6Event() = "vip_6_months"
    fun vip6NewUserEvent() = "vip_6_months_new_user"
    fun coins50Event() = "coins_50"
    fun coins50NewUserEvent() = "coins_50_new_user"
    fun coins700Event() = "coins_700"
    fun coins700NewUserEvent() = "coins_700_new_user"
    fun coins2000Event() = "coins_2000"
    fun coins2000NewUserEvent() = "coins_2000_new_user"
    fun coins8000Event() = "coins_8000"
    fun coins8000NewUserEvent() = "coins_8000_new_user"
    fun coins16000Event() = "coins_16000"
    fun coins16000NewUserEvent() = "coins_16000_new_user"
}

package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A user on a ranking: by sugars received or by coins spent.
 */
class RankingUser(
    val user_id: String = "",
    val user_name: String = "",
    val avatar: String = "",
    val ranking: String = "",
    val is_vip: String = "0",
    val is_verify: String = "0",
    val verify_type: String = "",
    val received_sugars_count: String = "0",
    val cost_coins_count: String = "0"
) : BaseContent()

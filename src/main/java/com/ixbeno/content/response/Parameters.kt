package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/** The server's policy parameters; counts are text, blank until the server sends them. */
class Parameters(
    val tapit_interval: String = "",
    val tapit_skim_through_times_old: String = "",
    val tapit_skim_through_times_new: String = "",
    val tapit_skim_through_times_vip: String = "",
    val tapit_cout_per_time: String = "",
    val sudytalks_answer_receive_coins: String = "",
    val baby_trial_switch: String = "",
    val register_receive_coins: String = ""
) : BaseContent()

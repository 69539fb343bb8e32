/*
 * Asks for one talk's answers in pages of 20, ordered by answer_type, and hands back each answer's
 * sort_time as its lastMark.
 */
package com.ixbeno.content.request

import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.SugarTalksAnswer

/**
 * The answers to the talk [sugartalks_id]: [answer_type] "2" hottest first, "1" newest first.
 */
class SugartalksAnswerList(val sugartalks_id: String, val answer_type: String) : ListRequestModel<SugarTalksAnswer>() {
    override val api_name: String = "sudytalks_answer_list"
    /**
     * Talk 7 gives distinct keys for hottest ("sudytalks_answer_list_7_2") and newest ("..._7_1").
     */
    override val key: String = "${api_name}_${sugartalks_id}_$answer_type"
    val limit: String = "20"

    override fun responseItem() = SugarTalksAnswer::class.java

    override fun lastMark(data: SugarTalksAnswer): String? = data.sort_time
}

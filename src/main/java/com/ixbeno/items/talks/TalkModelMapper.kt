/*
 * Converts a SugarTalksItem response into an ItemTalkModel, keeping only image URLs and reading
 * already_answer "1" as answered.
 */
package com.ixbeno.items.talks

import com.ixbeno.R
import com.ixbeno.content.response.SugarTalksItem
import com.ixbeno.utils.extensions.formatTimeAgo
import com.torririx.base.util.ex.DimenUtil

/**
 * An empty lastanswer_time gives an empty answerTime, so the label is left out as well.
 */
fun SugarTalksItem.toModel(): ItemTalkModel = ItemTalkModel(
        talkId = sugartalks_id,
        talkQuestion = sugartalks_title,
        talkDes = content_description,
        talkImage = content_images.map { it.image_url },
        answerTime = if (lastanswer_time == "") "" else DimenUtil.getString(R.string.last_answered) + " " + lastanswer_time.formatTimeAgo(),
        answerCount = answer_count,
        haveAnswered = already_answer == "1"
)

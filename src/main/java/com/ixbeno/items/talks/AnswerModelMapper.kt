/*
 * Converts a SugarTalksAnswer response into an ItemAnswerModel: it builds a "gender / age /
 * residence" summary line, substitutes localized text for undisclosed residence and anonymous
 * authors, and turns "1" string flags into booleans.
 */
package com.ixbeno.items.talks

import com.ixbeno.R
import com.ixbeno.content.response.SugarTalksAnswer
import com.ixbeno.utils.Translator
import com.torririx.base.util.ex.DimenUtil

fun toItemAnswerModel(sugarTalksAnswer:SugarTalksAnswer):ItemAnswerModel {
    var residence = sugarTalksAnswer.city()
    // An empty city or either literal placeholder is replaced by the localized no_disclosure text.
    if (residence.isEmpty() || residence == "保密" || residence == "No Disclosure") {
        residence = DimenUtil.getString(R.string.no_disclosure)
    }

    // Only the first character of the translated sex name is kept.
    var gender = Translator.sexName(sugarTalksAnswer.sex).take(1)

    var infoString ="$gender / ${sugarTalksAnswer.age()} / $residence"

    infoString = infoString.removeSuffix(" / ")

    return ItemAnswerModel(
        sugarTalksAnswer.answer_id,
        sugarTalksAnswer.content_text,
        sugarTalksAnswer.user_id,
        sugarTalksAnswer.avatar,
        if (sugarTalksAnswer.is_anonymous == "1") DimenUtil.getString(R.string.anonymous) else sugarTalksAnswer.realname,
        infoString,
        sugarTalksAnswer.like_count,
        sugarTalksAnswer.is_liked == "1",
        sugarTalksAnswer.is_anonymous == "1",
        sugarTalksAnswer.is_anonymous_for_type == "1"
    )
}

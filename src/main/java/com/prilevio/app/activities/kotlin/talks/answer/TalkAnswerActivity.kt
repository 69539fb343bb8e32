package com.prilevio.app.activities.kotlin.talks.answer

/** An answer of a talk, shown whole: the main generation's answer screen. */
typealias TalkAnswerActivity = com.ixbeno.ui.talks.AnswerDetailActivity

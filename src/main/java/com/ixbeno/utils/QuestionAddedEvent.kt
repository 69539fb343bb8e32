package com.ixbeno.utils

/**
 * Posted when the user has answered the question [questionId] (its index in questions_arr).
 */
data class QuestionAddedEvent(val questionId: String, val answer: String)

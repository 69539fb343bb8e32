package com.ixbeno.utils

/**
 * Posted when the user's answer to the talk [talkId] is submitted.
 */
data class SubmitAnswerSuccess(val talkId: String)

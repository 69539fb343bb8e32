package com.ixbeno.utils

import com.belnovia.i_2

/**
 * Carries both the answer id and its talk id; equality compares both fields.
 */
data class DeleteAnswerSuccess(val id: String, val talkId: String): i_2

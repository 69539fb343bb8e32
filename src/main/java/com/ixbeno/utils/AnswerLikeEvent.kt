package com.ixbeno.utils

import com.belnovia.ActionSink
import com.belnovia.Mutation

/**
 * The user likes ([isLike]) or unlikes the answer [answerId]; posted again once the server has it.
 */
data class AnswerLikeEvent(val answerId: String, val isLike: Boolean) : ActionSink, Mutation

package com.ixbeno.utils

import com.belnovia.Mutation

/**
 * Posted when the user deletes their answer [answerId] to the talk [talkId].
 */
data class DeleteAnswerEvent(val answerId: String, val talkId: String) : Mutation

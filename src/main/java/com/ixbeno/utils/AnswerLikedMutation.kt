package com.ixbeno.utils

import com.belnovia.Mutation

/**
 * Posted when the user has answered the talk [answerId].
 */
data class AnswerLikedMutation(val answerId: String) : Mutation

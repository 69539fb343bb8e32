/*
 * A Mutation pairing an id with a talkId, both plain strings.
 */
package com.ixbeno.utils

import com.belnovia.Mutation

data class DeleteAnswerSuccess(val id: String, val talkId: String): Mutation

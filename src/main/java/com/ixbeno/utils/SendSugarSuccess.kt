/*
 * An ActionSink pairing a Sugar value with the id of a user.
 */
package com.ixbeno.utils

import com.belnovia.ActionSink
import com.ixbeno.content.response.Sugar

data class SendSugarSuccess(val sugar: Sugar,
                            val userId: String): ActionSink

/*
 * A Mutation wrapping one EmailVerifyCodeInfo, compared by that value.
 */
package com.ixbeno.utils

import com.belnovia.Mutation
import com.ixbeno.content.response.EmailVerifyCodeInfo

data class SetVerifyCode(val info: EmailVerifyCodeInfo): Mutation

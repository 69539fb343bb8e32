package com.ixbeno.utils

import com.belnovia.i_2
import com.ixbeno.content.response.EmailVerifyCodeInfo

/**
 * Wraps the response info object as it is.
 */
data class SetVerifyCode(val info: EmailVerifyCodeInfo): i_2

package com.ixbeno.utils

/**
 * WeChat's answer to a sign-in request: the authorization code, and whether the user agreed.
 */
data class AuthResultEvent(val code: String, val success: Boolean)

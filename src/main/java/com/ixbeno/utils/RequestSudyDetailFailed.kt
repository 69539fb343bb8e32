package com.ixbeno.utils

/**
 * Posted when the details of [userId] can't be had; [code] is the server's error code.
 */
data class RequestSudyDetailFailed(val userId: String, val code: String)

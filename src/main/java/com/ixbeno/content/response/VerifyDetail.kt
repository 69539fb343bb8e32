package com.ixbeno.content.response

/**
 * The user's verification: whether it is completed ("1"), when (Unix seconds) and its photo; the
 * other generation's answer to the same verify_detail call.
 */
typealias VerifyDetail = com.prilevio.app.model.VerifyDetailR

package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * The user's photo verification: the photo, when it was verified (Unix seconds), the state of a
 * change of the photo ("3" failed) and whether the verification is hidden ("1").
 */
data class BeautyVerifyInfo(
    val beauty_verify_image_url: String = "",
    val verify_time: String = "0",
    val change_beauty_verify_state: String = "0",
    val beauty_verify_is_disabled: String = "0"
) : BaseContent()

/*
 * Fetches get_beauty_verify with only the ClientModel fields; its cache is named by
 * "BeautyVerifyInfo" and "get_beauty_verify".
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.BeautyVerifyInfo

/**
 * The user's photo verification.
 */
class GetBeautyVerifyInfo : RequestModel<BeautyVerifyInfo>() {
    override val api_name: String = "get_beauty_verify"

    override fun response() = BeautyVerifyInfo::class.java
}

/*
 * Request model for the im_get_user call that carries a user id, VIP, certification and
 * send/receive fields, plus a default keyHash.
 */
package com.prilevio.app.model.kotlin

data class GetIMUserInfo(
    val user_id: String,
    val keyHash: String = com.ixbeno.KeyHash,
    val send: String,
    val receive: String,
    val is_vip: String,
    val vip_tme: String,
    val vip: String,
    val time: String,
    val is_certified: String,
    val is_daddy: String
) : com.prilevio.app.model.RequestModel() {

    override fun appName(): String {
        return "im_get_user"
    }

}

/*
 * Request for a user's instant-messaging token; force_refresh defaults to "0".
 */
package com.prilevio.app.model.kotlin

data class GetRongToken(
    val user_id: String,
    val force_refresh: String = "0"
) : com.prilevio.app.model.RequestModel() {

    override fun appName(): String {
        return "get_im_token"
    }

}

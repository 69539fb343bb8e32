/*
 * Request carrying purchase data for a promotion code; user_id defaults to the session user's id
 * or an empty string.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class ConsumePromotion(
            val purchase_data: String,
            val user_id: String = UserSession.currentUser()?.user_id ?: ""
) : RequestModel() {

    override fun appName(): String {
        return "android_promotion_code"
    }
}

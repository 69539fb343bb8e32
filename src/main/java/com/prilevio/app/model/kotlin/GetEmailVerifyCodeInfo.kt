/*
 * Request model whose user_id defaults to the session user's id, or empty when currentUser()
 * returns null.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class GetEmailVerifyCodeInfo(val user_id:String = UserSession.currentUser()?.user_id ?: "") : RequestModel(){
    /**
     * Joins appName, interface_version and user_id with backticks.
     */
    override fun key(): String {
        return appName() + "`" + interface_version + "`" + user_id
    }

    override fun appName(): String {
        return "get_email_verify_code_info"
    }
}

/*
 * Request for the block-message status toward to_user_id; user_id defaults to the session user's
 * id, or empty when currentUser is null.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class CheckUserBlockMessageStatus(
    val to_user_id:String,
    val user_id:String = UserSession.currentUser()?.user_id ?: ""
):RequestModel(){
    override fun appName(): String = "check_user_blockmessage_status"

}

/*
 * Request model for the verify_detail API; it sends the current user's type, or "" if there is
 * none, and parses the reply as VerifyDetail.
 */
package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.VerifyDetail

data class GetVerifyDetail(val user_type :String = UserService.currentUser()?.type?:"") : RequestModel<VerifyDetail>(){
    override val api_name: String
        get() = "verify_detail"


    override fun response(): Class<VerifyDetail> {
        return VerifyDetail::class.java
    }
}

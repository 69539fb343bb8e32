package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.TapitUser

/**
 * One round of TapIt cards: users of the other type the user has neither liked nor passed on.
 */
class GetTapIt : ListRequestModel<TapitUser>() {
    override val api_name: String = "tapit_list"

    var type: String = UserService.currentUser()?.type ?: ""
    val gender_wanted: String = UserService.genderWanted()

    override fun responseItem() = TapitUser::class.java

    override fun lastMark(data: TapitUser): String? = null
}

package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.PushUser
import com.ixbeno.utils.location.AppDefaults

/**
 * One push group of the nearby list, by [find_type]: for daddies "1" contact, "2" photos,
 * "3" nearby, "4" likes; for babies "5" nearby, "6" likes, "7" photos.
 */
class GetFindSomeoneList(val find_type: String) : ListRequestModel<PushUser>() {
    override val api_name: String = "get_find_someone_list"
    override val key: String = "${api_name}_${user_id}_$find_type"

    val order_type: String = if ("1356".contains(find_type)) "nearby" else "time"
    val user_type: String = UserService.currentUser()?.type ?: ""
    val sex_filter: String = UserService.currentUser()?.sex_filter ?: ""
    val longitude: String = AppDefaults.longitude
    val latitude: String = AppDefaults.latitude
    val limit: String = "20"

    override fun responseItem() = PushUser::class.java

    override fun lastMark(data: PushUser): String? = null
}

/*
 * Builds a find-someone list request whose filters default to the signed-in user's values, read
 * when the object is constructed, or to blank without a user. find_type, one of the companion
 * codes, picks order_type, and key() depends on last_info_sort_mark.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class GetFindSomeoneList(
        val find_type: String,
        val last_info_sort_mark: String = "",
        val order_type: String = if ("1356".contains(find_type)) "nearby" else "time",
        val sex_filter: String = UserSession.currentUser()?.sex_filter ?: "",
        val want_type: String = if (UserSession.currentUser()?.type == "b") "d" else "b",
        val sex: String = UserSession.currentUser()?.sex ?: "",
        val user_type: String = UserSession.currentUser()?.type ?: "",
        val user_id: String = UserSession.currentUser()?.user_id ?: "",
        val limit: String = "20",
        val longitude: String = UserSession.currentUser()?.longitude ?: "",
        val latitude: String = UserSession.currentUser()?.latitude ?: ""
) : RequestModel() {
    companion object {
        const val DADDY_CONTACT = "1"       //爸爸查看档期查看联系人
        const val DADDY_AVATAR = "2"        //爸爸查看档期查看照片
        const val DADDY_NEARBY = "3"
        const val DADDY_LIKE = "4"          //爸爸查看档期喜欢
        const val BABY_NEARBY = "5"
        const val BABY_LIKE = "6"
        const val BABY_AVATAR = "7"
    }

    override fun appName(): String {
        return "get_find_someone_list"
    }

    /**
     * Without a sort mark, the key joins name, version, user, order, find type and sex filter.
     * Otherwise RequestModel's key is used.
     */
    override fun key() = if (last_info_sort_mark.isEmpty()) appName() + interface_version + "`" + user_id + "`" + order_type + "`" + find_type + "`" + sex_filter else super.key()
}

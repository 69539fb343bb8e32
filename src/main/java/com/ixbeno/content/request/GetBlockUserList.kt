package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.BlockUser

/**
 * The users the sender has blocked, newest first, paged by the time each was added.
 */
class GetBlockUserList : ListRequestModel<BlockUser>() {
    override val api_name: String = "obtain_blacklist"

    val type: String = UserService.currentUser()?.type ?: ""
    val limit: String = "20"

    override fun responseItem() = BlockUser::class.java

    override fun lastMark(data: BlockUser): String? = data.add_time
}

/*
 * Paged request for the users listed by follow_me_users. RequestModel gives the type of the whole
 * reply, and IListRequestModel adds the item type and the mark that positions the next page.
 */
package com.ixbeno.content.request

import com.ixbeno.content.IListRequestModel
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.LikeMeInfo
import com.ixbeno.content.response.LikeMeUser
import com.ixbeno.utils.PolicyConfig

/**
 * An empty last_info_sort_mark stands for the first page, and limit is sent as text.
 */
data class LikeMeList(
    override var last_info_sort_mark: String = "",
    val limit: String = "20"
) : RequestModel<LikeMeInfo>(), IListRequestModel<LikeMeUser> {

    /**
     * The locale suffix is read once, when the object is built.
     */
    override val api_name: String = "follow_me_users${PolicyConfig.localeSuffix}"

    override fun response(): Class<LikeMeInfo> {
        return LikeMeInfo::class.java
    }

    override fun responseItem(): Class<LikeMeUser> {
        return LikeMeUser::class.java
    }

    /**
     * The item's create_time becomes the next mark, and the return type allows null.
     */
    override fun lastMark(data: LikeMeUser): String? {
        return data.create_time
    }

}

package com.ixbeno.content.request

import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.Task
import com.ixbeno.utils.extensions.getLanguageCode

/**
 * The tasks that earn coins, in the device's language; one list, not paged.
 */
class GetTaskList(val language: String = getLanguageCode()) : ListRequestModel<Task>() {
    override val api_name: String = "task_list"

    override val key: String = "${api_name}_$user_id"

    override fun responseItem() = Task::class.java

    override fun lastMark(data: Task): String? = null
}

/*
 * A list request for tasks, with all behaviour inherited from BaseListRequest.
 */
package com.ixbeno.network.request

import com.ixbeno.content.request.GetTaskList
import com.ixbeno.content.response.Task
import com.ixbeno.network.base.BaseListRequest

class TaskListRequest : BaseListRequest<Task>(GetTaskList())

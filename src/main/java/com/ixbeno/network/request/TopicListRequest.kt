/*
 * Lists topics with caching turned off.
 */
package com.ixbeno.network.request

import com.ixbeno.content.request.GetTopics
import com.ixbeno.content.response.Topic
import com.ixbeno.network.base.BaseListRequest

class TopicListRequest : BaseListRequest<Topic>(GetTopics()) {
    /**
     * Turns off the inherited list cache for topics.
     */
    override fun isCacheEnabled() = false
}

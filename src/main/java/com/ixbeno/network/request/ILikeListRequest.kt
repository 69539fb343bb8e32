/*
 * Loads pages of LikeMeUser items through BaseListRequest, sending an ILikeList request model.
 */
package com.ixbeno.network.request

import com.ixbeno.content.request.ILikeList
import com.ixbeno.content.response.LikeMeUser
import com.ixbeno.network.base.BaseListRequest

/**
 * Without an argument, a default ILikeList is sent.
 */
class ILikeListRequest(data : ILikeList = ILikeList()) :


	BaseListRequest<LikeMeUser>(data) {


}

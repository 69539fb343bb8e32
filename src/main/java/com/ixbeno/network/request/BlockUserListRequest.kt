/*
 * Fetches the blocked-user list through the shared list request, but only while a user is signed
 * in; otherwise the stream completes with no items.
 */
package com.ixbeno.network.request

import com.ixbeno.UserService
import com.ixbeno.content.request.GetBlockUserList
import com.ixbeno.content.response.BlockUser
import com.ixbeno.network.base.BaseListRequest
import io.reactivex.Observable

class BlockUserListRequest : BaseListRequest<BlockUser>(GetBlockUserList()) {

	override fun requestList(refresh: Boolean?): Observable<List<BlockUser>> {
		return if (UserService.currentUser() != null) super.requestList(refresh)
		else Observable.empty()
	}
}

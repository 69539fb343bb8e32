/*
 * Uploads the registered avatar, submits the base-info model with the uploaded image, reloads the
 * user, and then emits a fixed Success once every step has finished.
 */
package com.ixbeno.network.request.account

import android.content.Context
import com.torririx.base.util.ex.catchError
import com.ixbeno.UserService
import com.ixbeno.content.request.CompleteBaseInfo
import com.ixbeno.content.response.Success
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.ui.MainActivity
import com.ixbeno.utils.UserHolder
import com.ixbeno.utils.extensions.delayResult
import io.reactivex.Observable

class AvatarUpdateRequest(private val context: Context) : BaseRequest<Success>(CompleteBaseInfo()) {
    /**
     * Built with the object, so the avatar path is read from UserHolder when the request is
     * constructed, not when request() runs.
     */
    private val avatarRequest = AvatarUploadRequest(UserHolder.registerInfo().avatar)

    override fun request(): Observable<Success> {
        return avatarRequest.request().flatMap { image ->
            (model as CompleteBaseInfo).let {
                it.avatar = image.image_url
                it.avatar_id = image.image_id
            }
            super.request()
        }.flatMap {
            UserRequest().fetchUser().doOnNext {
                UserService.refreshStateInfo()
            }
        }.map { Success("1") }.catchError(true).delayResult().doOnNext {
            MainActivity.updateUnread(context, 1)
        }
    }
}

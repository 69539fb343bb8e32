/*
 * Singleton that holds the device's forbidden flags for board, messages, moments and stories,
 * starting from the cached value or a default and replacing it each time a request emits a value.
 */
package com.ixbeno.network.request.account

import com.torririx.base.util.ex.catchError
import com.ixbeno.content.request.GetDevicePrivilege
import com.ixbeno.content.response.DevicePrivilege
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.enums.CacheMode
import io.reactivex.Observable

object DevicePrivilegeRequest : BaseRequest<DevicePrivilege>(GetDevicePrivilege()) {
    /**
     * Read once when the object is first used; later updates come only from request().
     */
    private var privilege = readFromCache() ?: DevicePrivilege()

    override val error = CacheMode.silentErrorCode()

    fun getBoardForbidden(): Int = privilege.boardForbidden()
    fun getMessageForbidden(): Int = privilege.messageForbidden()
    fun getMomentsForbidden(): Int = privilege.momentsForbidden()
    fun getStoryForbidden(): Int = privilege.storyForbidden()

    /**
     * Retried up to three times before catchError; the held privilege changes only when a value is
     * emitted.
     */
    override fun request(): Observable<DevicePrivilege> = super.request().retry(3).catchError(false).doOnNext { privilege = it }

}

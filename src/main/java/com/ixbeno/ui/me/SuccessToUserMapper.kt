/*
 * RxJava function whose ObservableSource result suits flatMap, swapping each Success for a new
 * user fetch.
 */
package com.ixbeno.ui.me

import com.ixbeno.content.response.Success
import com.ixbeno.content.response.User
import com.ixbeno.network.request.account.UserRequest
import io.reactivex.functions.Function
import io.reactivex.ObservableSource

internal object SuccessToUserMapper: Function<Success, ObservableSource<out User>> {
    /**
     * The Success content is ignored; its arrival alone starts a fresh UserRequest.
     */
    override fun apply(it: Success): ObservableSource<out User> = UserRequest().fetchUser()
}

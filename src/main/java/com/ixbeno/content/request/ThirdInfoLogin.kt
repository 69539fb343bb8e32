/*
 * Builds the sign-in-service login from the account's id, name, platform and activation, plus a
 * profile read from UserHolder.registerInfo(). Every profile property is a val assigned at
 * construction, so later changes to that info do not reach a request already built.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User
import com.ixbeno.utils.UserHolder

/**
 * Signs up, or logs in, with an account of a sign-in service, sending what the sign-up screens
 * collected as the profile.
 */
class ThirdInfoLogin(val third_user_id: String, val third_user_name: String, val platform: String,
                     val activation: String) : RequestModel<User>() {

    /**
     * Read once here, and every field below copies from it.
     */
    private val info = UserHolder.registerInfo()

    val type: String = info.type
    /**
     * Falls back to the service's account name when the sign-up screens left the name empty.
     */
    val realname: String = info.realname.ifEmpty { third_user_name }
    val sex: String = info.sex
    /**
     * The chosen sex and orientation are combined into one filter code by
     * CompleteBaseInfo.sexFilter.
     */
    val sex_filter: String = CompleteBaseInfo.sexFilter(info.sex, info.sexOrientation)
    val relationship: String = info.relationship
    val birthday: String = info.birthday
    val country: String = info.country
    val state: String = info.state
    val city: String = info.city
    /**
     * The sign-up income goes out under the name net_assets.
     */
    val net_assets: String = info.income
    val education: String = info.education
    val occupation: String = info.occupation
    val greeting_words: String = info.greetingWords

    override val api_name = "third_info_login"

    override fun response(): Class<User> = User::class.java
}

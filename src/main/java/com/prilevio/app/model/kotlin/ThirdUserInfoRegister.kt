package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.DeviceUtils

/**
 * Defaults are evaluated at each construction: signature copies greeting_words unless passed,
 * language is read from DeviceUtils, and longitude and latitude stay empty when no coordinates
 * are given.
 */
data class ThirdUserInfoRegister(

        val third_user_id: String,
        val third_user_name: String,
        val third_user_avatar: String,
        val third_user_email: String,
        val platform: String,

        val realname: String,
        val avatar: String,
        val avatar_id: String,
        val sex: String,
        val sex_filter: String,
        val relationship: String,
        val birthday: String,
        val state: String,
        val country: String,
        val city: String,
        val net_assets: String,
        val education: String,
        val occupation: String,
        val greeting_words: String,
        val type: String,
        val activation: String,
        val longitude: String = "",
        val latitude: String = "",
        val language: String = DeviceUtils.language(),
        val signature: String = greeting_words
) : RequestModel() {

    override fun appName(): String {
        return "third_info_login"
    }

}

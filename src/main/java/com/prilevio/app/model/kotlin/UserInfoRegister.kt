/*
 * Holds the fields of a registration request as a RequestModel named user_info_register;
 * coordinates default to empty, language to DeviceUtils.language(), and signature to the
 * greeting_words value.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.DeviceUtils

/**
 * Kotlin evaluates defaults in declaration order, so signature can read greeting_words, which is
 * declared earlier.
 */
data class UserInfoRegister(

    val e_mail : String,

    val password : String,

    val realname : String,

    val avatar : String,

    val avatar_id : String,

    val sex : String,

    val sex_filter : String,

    val relationship : String,

    val birthday : String,

    val state : String,

    val country : String,

    val city : String,

    val net_assets : String,

    val education : String,

    val occupation : String,

    val greeting_words : String,

    val type : String,

    val longitude : String = "",

    val latitude : String = "",
    val language : String = DeviceUtils.language(),
    val signature: String = greeting_words
) : RequestModel() {
    override fun appName(): String {
        return "user_info_register"
    }
}

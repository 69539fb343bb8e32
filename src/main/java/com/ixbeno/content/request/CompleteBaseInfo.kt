package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success
import com.ixbeno.utils.UserHolder

/**
 * Sends what the sign-up screens collected (UserHolder) as the new account's profile; the
 * avatar's address and id are set once the picture is uploaded.
 */
class CompleteBaseInfo : RequestModel<Success>() {

    private val info = UserHolder.registerInfo()

    var avatar: String = ""
    var avatar_id: String = ""
    val type: String = info.type
    val realname: String = info.realname
    val sex: String = info.sex
    val sex_filter: String = sexFilter(info.sex, info.sexOrientation)
    val relationship: String = info.relationship
    val birthday: String = info.birthday
    val country: String = info.country
    val state: String = info.state
    val city: String = info.city
    val net_assets: String = info.income
    val education: String = info.education
    val occupation: String = info.occupation
    val greeting_words: String = info.greetingWords
    val signature: String = info.greetingWords

    override val api_name = "complete_base_info"

    override fun response(): Class<Success> = Success::class.java

    companion object {
        /**
         * Who the user wants to meet ("1" both, "2" men, "3" women) from their sex ("1" male, "0"
         * female) and orientation ("0" straight, "1" gay, "2" bisexual); both when either is not
         * known.
         */
        fun sexFilter(sex: String, orientation: String): String = when {
            sex !in setOf("0", "1") || orientation !in setOf("0", "1") -> "1"
            (sex == "1") == (orientation == "1") -> "2"
            else -> "3"
        }
    }
}

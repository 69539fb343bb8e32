/*
 * Holds one user from a server response, all fields as raw strings, and turns it into a list-item
 * view model through viewModel(). That method reads the string flags, builds an age line from the
 * age() value plus assets or education, formats create_time, and maps the two verification fields
 * to one VerifyType. The result is a UserItemData wrapped in a UserItemViewModel.
 */
package com.ixbeno.content.response

import com.ixbeno.content.BaseContent
import com.ixbeno.items.common.UserItemData
import com.ixbeno.items.common.UserItemViewModel
import com.ixbeno.utils.Translator
import com.ixbeno.utils.enums.VerifyType
import com.ixbeno.utils.extensions.formatTime

data class LikeMeUser(
    val avatar: String,
    val sex: String,
    override val type: String,
    val realname: String,
    val is_certified: String,
    val is_vip: String,
    val city: String,
    val occupation: String,
    val net_assets: String,
    val signature: String,
    val user_id: String,
    val verify_type: String,
    val is_verify: String,
    val education: String,
    val longitude: String, // 经度
    val latitude: String, // 纬度
    val create_time: String,
    override val birthday: String,
    override val birthday_timestamp: String
) : BaseContent(), SimpleUser, UserBirthday {
    fun viewModel(): UserItemViewModel {
        val userId = user_id
        val name = realname
        val avatarUrl = avatar
        // Flags match only the exact string "1"; any other value, including empty, gives false.
        val isTypeOne = type == "1"
        val isVipUser = is_vip == "1"
        // For type "d", an age of 30 with net_assets "1M" gives "30 / 1M"; other types show the
        // translated education instead.
        val ageText = if (type == "d") {
            "${age()} / $net_assets"
        } else {
            "${age()} / ${
                Translator.translate(education)
            }"
        }
        val timeText = create_time.formatTime()
        // Only is_verify "2" counts as verified; then "daddy_income" gives INCOME and any other
        // verify_type gives BEAUTY.
        val verifyType = when {
            is_verify != "2" -> VerifyType.NONE
            verify_type == "daddy_income" -> VerifyType.INCOME
            else -> VerifyType.BEAUTY
        }
        return UserItemViewModel(
            UserItemData(
                userId,
                name,
                avatarUrl,
                isTypeOne,
                isVipUser,
                ageText,
                timeText,
                verifyType
            )
        )
    }
}

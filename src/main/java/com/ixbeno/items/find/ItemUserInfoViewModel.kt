/*
 * Computes the row from a UserInfo once, in the constructor; initModel returns that same row.
 */
package com.ixbeno.items.find

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.UserInfo
import com.ixbeno.utils.extensions.formatDistance
import com.ixbeno.utils.extensions.formatTimeInterval

/**
 * The row of one user of the people lists: name, age and place, distance and last login.
 */
class ItemUserInfoViewModel(user: UserInfo) : BaseViewModel<ItemUserRowViewModel>() {

    /**
     * E.g. age "25", city "" and state "CA" give info "25 / CA". A nearby of "999999999" is
     * dropped, and a last_login_time that is not an Int adds no time, so extraInfo may be empty.
     */
    private val model = user.run {
        ItemUserRowViewModel(
            userId = user_id,
            name = realname,
            avatar = avatar,
            info = listOf(age, listOf(city, state, country).firstOrNull { it.isNotEmpty() } ?: "")
                .filter { it.isNotEmpty() }.joinToString(" / "),
            extraInfo = listOfNotNull(
                nearby.takeIf { it.isNotEmpty() && it != "999999999" }?.formatDistance(),
                last_login_time.takeIf { it.toIntOrNull() != null }?.formatTimeInterval()
            ).joinToString(" | ")
        )
    }

    override fun initModel() = model
}

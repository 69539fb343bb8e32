/*
 * Builds the location row text from city, state and country.
 */
package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.UserProfile

class ItemProfileLocationViewModel(user: UserProfile) : BaseViewModel<ProfileLocationModel>() {

    private val model: ProfileLocationModel

    init {
        // Empty parts are skipped, so a user with only a country shows just that, and parts longer
        // than 11 characters are cut with an ellipsis.
        val text = listOf(user.city, user.state, user.country).filter { it.isNotEmpty() }.joinToString {
            if (it.length > 11) "${it.take(11)}..." else it
        }
        model = ProfileLocationModel(text)
    }

    override fun initModel(): ProfileLocationModel = model
}

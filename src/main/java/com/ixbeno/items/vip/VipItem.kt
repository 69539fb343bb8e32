package com.ixbeno.items.vip

import androidx.annotation.DrawableRes
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.UserService
import com.ixbeno.utils.TracelessVisitEvent

/**
 * A row of the VIP features: its icon, title, description, and whether it is on; the features are
 * on for a VIP user.
 */
open class VipItem(@DrawableRes icon: Int, title: String, description: String, enabled: Boolean = UserService.isVip()) :
        BaseViewModel<VipItem.Model>() {

    data class Model(val icon: Int, val title: String, val description: String, val enabled: Boolean) : ListItem

    private val initial = Model(icon, title, description, enabled)

    override fun initModel() = initial

    override fun reduce(model: Model, mutation: Mutation): Model =
            if (mutation is TracelessVisitEvent) model.copy(enabled = mutation.enabled()) else super.reduce(model, mutation)
}

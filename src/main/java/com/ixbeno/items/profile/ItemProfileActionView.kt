package com.ixbeno.items.profile

import android.view.View
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.utils.ClickSendSugar
import com.ixbeno.utils.ClickToChat
import com.ixbeno.utils.InviteUserToVerify
import com.ixbeno.utils.RequestContact
import com.ixbeno.utils.enums.MessagePermission

/**
 * Draws the buttons of another user's profile; each tells the profile screen what was asked.
 * Contacts already unlocked, or seen with one of the signed-in user's free views, cost nothing;
 * otherwise the contact dialog offers them for coins (or coins to buy, when the balance is short).
 */
class ItemProfileActionView : SimpleItemView<ItemProfileActionViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_action

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileActionViewModel, position: Int) {
        val model = viewModel.currentModel()
        viewHolder.showRow(!model.self)
        val view = viewHolder.itemView
        view.findViewById<View>(R.id.chat).setOnClickListener { EventBus.post(ClickToChat) }
        view.findViewById<View>(R.id.sendSugar).setOnClickListener { EventBus.post(ClickSendSugar) }
        view.findViewById<View>(R.id.inviteVerify).apply {
            visibility = if (model.verified) View.GONE else View.VISIBLE
            setOnClickListener { EventBus.post(InviteUserToVerify) }
        }
        view.findViewById<View>(R.id.viewContact).apply {
            visibility = if (model.hasContacts) View.VISIBLE else View.GONE
            setOnClickListener {
                val freeViews = UserService.stateInfo?.contact_remaining_views?.toIntOrNull() ?: 0
                if (model.contactsUnlocked || freeViews > 0) {
                    EventBus.post(RequestContact("0"))
                } else {
                    MessagePermission.NoVip.show(context, 4, model.userId)
                }
            }
        }
    }
}

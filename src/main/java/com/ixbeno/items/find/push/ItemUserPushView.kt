/*
 * Renders a push group as one TextView of clickable names.
 */
package com.ixbeno.items.find.push

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.ixbeno.ui.common.UserProfileActivity

/**
 * Draws a push group as the names of its users; a tap on a name opens that user's profile.
 */
class ItemUserPushView : SimpleItemView<ItemUserPushViewModel> {

    override fun layoutId(): Int = R.layout.item_user_push

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemUserPushViewModel, position: Int) {
        val view = viewHolder.itemView
        val users = viewModel.currentModel().users
        val text = SpannableStringBuilder()
        // A ", " goes before every name but the first; a group with no users leaves the text
        // empty.
        users.forEach { user ->
            if (text.isNotEmpty()) text.append(", ")
            // Each span covers just this user's name and captures this user's id.
            text.append(user.realname, object : ClickableSpan() {
                override fun onClick(widget: View) = UserProfileActivity.start(widget.context, user.user_id)
            }, 0)
        }
        view.findViewById<TextView>(R.id.pushUsers).apply {
            this.text = text
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}

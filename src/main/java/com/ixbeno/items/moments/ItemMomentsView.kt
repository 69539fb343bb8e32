package com.ixbeno.items.moments

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.ixbeno.utils.ClickItemMomentsModelComment
import com.ixbeno.utils.extensions.GlideBuilder
import com.torririx.base.util.ex.EventBus

/**
 * Draws a moment: its author, text and time, with its comments below; a tap asks to comment on
 * it. [showUser] shows the author, [commentable] allows the tap.
 */
class ItemMomentsView(
    private val activity: Activity,
    private val showUser: Boolean,
    private val commentable: Boolean
) : SimpleItemView<ItemMomentsViewModel> {

    override fun layoutId(): Int = R.layout.item_moments

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemMomentsViewModel, position: Int) {
        val view = viewHolder.itemView
        val model = viewModel.currentModel()
        val avatar = view.findViewById<ImageView>(R.id.momentsAvatar)
        avatar.visibility = if (showUser) View.VISIBLE else View.GONE
        if (showUser) GlideBuilder(avatar, model.avatar).apply { enableCircleCrop() }.load()
        view.findViewById<TextView>(R.id.momentsUser).text = if (showUser) model.username else model.time
        view.findViewById<TextView>(R.id.momentsContent).text = model.content
        view.findViewById<TextView>(R.id.momentsComments).text =
            model.comments.joinToString("\n") { "${it.userName}: ${it.content}" }
        view.setOnClickListener(if (commentable) View.OnClickListener {
            EventBus.post(ClickItemMomentsModelComment(model, viewHolder.bindingAdapterPosition, view))
        } else null)
    }
}

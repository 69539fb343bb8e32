/*
 * Binds the avatar row. It loads the avatar through GlideBuilder with a placeholder and shows the
 * verification badge only for a verified user. The badge image comes from the VerifyType given to
 * the constructor, not from the model.
 */
package com.ixbeno.items.profile

import android.view.View
import android.widget.ImageView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.ixbeno.utils.enums.VerifyType
import com.ixbeno.utils.extensions.GlideBuilder

/**
 * Draws the avatar square; a verified user gets the badge of their kind of verification.
 */
class ItemProfileAvatarView(private val type: VerifyType) : SimpleItemView<ItemProfileAvatarViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_avatar

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileAvatarViewModel, position: Int) {
        val model = viewModel.currentModel()
        GlideBuilder(viewHolder.itemView.findViewById<ImageView>(R.id.avatar), model.avatar).apply {
            setPlaceholder(R.mipmap.bg_profilepic)
        }.load()
        viewHolder.itemView.findViewById<ImageView>(R.id.verifyBadge).apply {
            visibility = if (model.verified) View.VISIBLE else View.GONE
            // INCOME gets the income badge; every other VerifyType gets the beauty badge.
            setImageResource(if (type == VerifyType.INCOME) R.mipmap.ic_income_verify_voting else R.mipmap.ic_beauty_verify_voting)
        }
        // A count of 0 or 1 gives an empty string, which setText turns into a hidden label; a
        // count of 3 shows "3".
        viewHolder.setText(R.id.imagesCount, if (model.imagesCount > 1) model.imagesCount.toString() else "")
    }
}

/*
 * Holds fixed sample profiles for sign-up, wraps each in a view model and draws it from local
 * resources.
 */
package com.prilevio.app.items.register

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.prilevio.app.R

/**
 * A sample profile of sign-up's showcase: [verify] 0 none, 1 income, 2 beauty; [contactIcon] and
 * the [logType] text ("1" joined ... "6" new photos) as the hot users list shows them, -1 for none.
 */
class RegisterItem(val name: String, val avatar: Int, val info: String, val verify: Int, val vip: Boolean,
                   val contactIcon: Int, val logType: Int, val photos: Int, val videos: Int) : ListItem

/**
 * Gives the list a view model whose model is the fixed item.
 */
class RegisterItemWrapper(private val item: RegisterItem) : BaseViewModel<RegisterItem>() {
    override fun initModel() = item
}

class RegisterItemBinder : SimpleItemView<RegisterItemWrapper> {

    override fun layoutId() = R.layout.item_register_user

    override fun bind(viewHolder: ItemViewHolder, viewModel: RegisterItemWrapper, position: Int) = with(viewHolder.itemView) {
        val item = viewModel.currentModel()
        // The avatar is a drawable resource id, not a URL, so no image loading is needed.
        findViewById<ImageView>(R.id.avatar).setImageResource(item.avatar)
        findViewById<TextView>(R.id.name).text = item.name
        findViewById<TextView>(R.id.info).text = item.info
        // logType counts from 1 while the array counts from 0, so logType 5 shows
        // posted_new_moments.
        findViewById<TextView>(R.id.log).setText(LOG_TEXTS[item.logType - 1])
        with(findViewById<ImageView>(R.id.contact)) {
            // A value of -1 hides the icon and skips setting an image; any other value is a
            // drawable id.
            visibility = if (item.contactIcon == -1) View.GONE else View.VISIBLE
            if (item.contactIcon != -1) setImageResource(item.contactIcon)
        }
    }

    companion object {
        /**
         * The order must match logType 1 to 6, because LOG_TEXTS[logType - 1] reads it.
         */
        private val LOG_TEXTS = intArrayOf(R.string.just_join_sudy, R.string.just_upgraded, R.string.got_daddy_verified,
                R.string.well_liked, R.string.posted_new_moments, R.string.posted_new_photos)
    }
}

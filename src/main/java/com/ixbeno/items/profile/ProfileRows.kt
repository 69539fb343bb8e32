package com.ixbeno.items.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.recyclerviewmodel.ItemViewHolder

/**
 * Shows the row, or hides it and lets it take no room, for a row with nothing to show.
 */
fun ItemViewHolder.showRow(visible: Boolean) {
    itemView.visibility = if (visible) View.VISIBLE else View.GONE
    itemView.layoutParams = (itemView.layoutParams ?: RecyclerView.LayoutParams(0, 0)).apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = if (visible) ViewGroup.LayoutParams.WRAP_CONTENT else 0
    }
}

/**
 * Sets the text of the row's TextView [id], hiding that view when the text is empty.
 */
fun ItemViewHolder.setText(id: Int, text: String) {
    itemView.findViewById<TextView>(id).apply {
        this.text = text
        visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }
}

package com.prilevio.app.fragments.kotlin.base.views

import android.widget.TextView
import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.prilevio.app.R

/** A comment under the moment of the detail screen; a tap on it answers it. */
class ItemMomentsCommentViewModel(private val model: ItemMomentsCommentModel) : BaseViewModel<ItemMomentsCommentModel>() {
    override fun initModel() = model
}

class ItemMomentsCommentView : SimpleItemView<ItemMomentsCommentViewModel> {

    override fun layoutId(): Int = R.layout.item_moments_detail_text

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemMomentsCommentViewModel, position: Int) {
        val comment = viewModel.currentModel()
        viewHolder.itemView.findViewById<TextView>(R.id.text).text = "${comment.username}: ${comment.content}"
    }
}

/** The row below a moment that has no comment yet, inviting one. */
class ItemMomentsExtraViewModel : BaseViewModel<ListItem>() {
    private val model = object : ListItem {}
    override fun initModel(): ListItem = model
}

class ItemMomentsExtraView : SimpleItemView<ItemMomentsExtraViewModel> {

    override fun layoutId(): Int = R.layout.item_moments_detail_text

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemMomentsExtraViewModel, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.text).setText(R.string.make_a_comment)
    }
}

/** The row of a view model the moment list has no view of its own for. */
typealias ItemMomentsDefaultView = EmptyItemView

package com.ixbeno.items.meetup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.k
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.c
import com.afollestad.materialdialogs.MaterialDialog
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.content.request.DeleteMeetup
import com.ixbeno.ui.meetup.MyMeetupActivity
import com.ixbeno.utils.MeetupChangedEvent

class ItemMyMeetupView(private val deleteSuccess: () -> Unit) : c<MeetupItemModel> {
    private val layoutId: Int = R.layout.item_my_meetup

    override fun a(): Int = layoutId

    override fun a(viewHolder: ItemViewHolder, viewModel: MeetupItemModel, index: Int) {
        val itemView = viewHolder.itemView
        val model = viewModel.model

        itemView.findViewById<TextView>(ViewIds.type).apply {
            // typeId is 1-based here too, so "1" maps to index 0 of meetup_type_arr. Out-of-range
            // or non-numeric values throw.
            text = DimenUtil.arr(R.array.meetup_type_arr)[model.typeId.toInt() - 1]
        }

        itemView.findViewById<TextView>(ViewIds.content).apply {
            text = model.content
        }

        itemView.findViewById<TextView>(ViewIds.location).apply {
            text = model.location
            // An empty location collapses the view.
            visibility = if (model.location != "") View.VISIBLE else View.GONE
        }

        itemView.findViewById<ImageView>(ViewIds.delete).apply {
            setOnClickListener {
                // While canDelete() is false, taps do nothing and no dialog opens.
                if (MyMeetupActivity.canDelete()) {
                    MaterialDialog(itemView.context).apply {
                        a(R.string.delete_meet_up)
                        c(R.string.delete) {
                            val disposable = DeleteMeetup(model.id).request(true)
                                .c { it.success }
                                .d {
                                    // The event tells other screens of the removal. It is posted
                                    // before the dialog closes and before deleteSuccess runs.
                                    EventBus.post(MeetupChangedEvent(model.id))
                                    dismiss()
                                    deleteSuccess.invoke()
                                }
                            k.a(disposable, viewHolder.a())
                        }
                        b(R.string.cancel)
                    }.show()
                }
            }
        }
    }
}

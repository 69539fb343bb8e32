/*
 * Binds a row in the user's own meetup list, showing its type, text and location, and offers
 * deletion behind a confirmation dialog. A delete tap does nothing unless MyMeetupActivity allows
 * it. A confirmed delete reports success in two ways: a MeetupChangedEvent on the EventBus and the
 * deleteSuccess callback passed in by the owner.
 */
package com.ixbeno.items.meetup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.AutoDisposer
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.afollestad.materialdialogs.MaterialDialog
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.content.request.DeleteMeetup
import com.ixbeno.ui.meetup.MyMeetupActivity
import com.ixbeno.utils.MeetupChangedEvent

class ItemMyMeetupView(private val deleteSuccess: () -> Unit) : SimpleItemView<MeetupItemModel> {
    private val layoutId: Int = R.layout.item_my_meetup

    override fun layoutId(): Int = layoutId

    override fun bind(viewHolder: ItemViewHolder, viewModel: MeetupItemModel, index: Int) {
        val itemView = viewHolder.itemView
        val model = viewModel.currentModel()

        itemView.findViewById<TextView>(ViewIds.type).apply {
            // typeId is 1-based here too, indexing meetup_type_arr from 1 up to its size.
            text = DimenUtil.getStringArray(R.array.meetup_type_arr)[model.typeId.toInt() - 1]
        }

        itemView.findViewById<TextView>(ViewIds.content).apply {
            text = model.content
        }

        itemView.findViewById<TextView>(ViewIds.location).apply {
            text = model.location
            visibility = if (model.location != "") View.VISIBLE else View.GONE
        }

        itemView.findViewById<ImageView>(ViewIds.delete).apply {
            setOnClickListener {
                // When canDelete is false the tap is ignored and no dialog appears.
                if (MyMeetupActivity.canDelete()) {
                    MaterialDialog(itemView.context).apply {
                        message(R.string.delete_meet_up)
                        positiveButton(R.string.delete) {
                            // Only a success value of "1" passes the filter. Any other value emits
                            // nothing, so no event is posted and no callback runs.
                            val disposable = DeleteMeetup(model.id).request(true)
                                .map { it.success }
                                .filter { it == "1" }
                                .subscribe {
                                    // The event carries the deleted id and is posted before the
                                    // dialog closes and the owner's callback runs.
                                    EventBus.post(MeetupChangedEvent(model.id))
                                    dismiss()
                                    deleteSuccess.invoke()
                                }
                            // The request is tied to the holder's disposables, so it is disposed
                            // along with the holder.
                            AutoDisposer.addTo(disposable, viewHolder.disposables())
                        }
                        negativeButton(R.string.cancel)
                    }.show()
                }
            }
        }
    }
}

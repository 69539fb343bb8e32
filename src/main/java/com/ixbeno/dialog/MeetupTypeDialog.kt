/*
 * Shows a list dialog of meetup types taken from a string array and leaves out the types already
 * selected. It reports the tapped type back as its 1-based position in that array, as a string,
 * then dismisses.
 */
package com.ixbeno.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.torririx.base.util.ex.DimenUtil

fun Context.showMeetupDialog(selectedType: List<String>, onSelected: (String) -> Unit) {
    val typeList: Array<String> = DimenUtil.getStringArray(R.array.meetup_type_arr)
    val selectedStrings = typeList.toMutableList()
    // selectedType holds 1-based positions in the type array
    selectedStrings.removeAll(selectedType.map { typeList[it.toInt() - 1] })
    MaterialDialog(this).show {
        customView(R.layout.dialog_meetup_type, noVerticalPadding = true)
        view.findViewById<RecyclerView>(ViewIds.meetupTypes).adapter = object : RecyclerView.Adapter<MeetupTypeViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetupTypeViewHolder {
                return MeetupTypeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_meetup_type, parent, false))
            }

            override fun getItemCount(): Int {
                return selectedStrings.size
            }

            override fun onBindViewHolder(holder: MeetupTypeViewHolder, position: Int) {
                holder.typeView.text = selectedStrings[position]
                holder.itemView.setOnClickListener {
                    // Positions in the filtered list differ from array positions, so the index is
                    // recovered by text: with array [A,B,C] and "2" selected, the list is [A,C],
                    // and tapping C at position 1 gives indexOf 2 plus 1, which is "3". Duplicate
                    // strings resolve to their first occurrence.
                    onSelected((typeList.indexOf(selectedStrings[position]) + 1).toString())
                    dismiss()
                }
            }
        }
    }
}

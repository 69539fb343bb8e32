/*
 * Holds the one TextView of a meetup type row, found once when the holder is built, so binding
 * only sets its text.
 */
package com.ixbeno.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbeno.R

class MeetupTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val typeView = view.findViewById<TextView>(R.id.type)
}

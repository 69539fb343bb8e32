/*
 * Fills the contact dialog when it is shown. initView adds one inflated row per contact to the
 * contactList container, in list order. It then writes remainingViews into the
 * profile_contact_remaining text and makes the close view dismiss the dialog.
 */
package com.ixbeno.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.content.response.ContactInfo
import com.ixbeno.utils.enums.ContactIcons

/**
 * Shows a user's contacts, each with the icon of its kind, and how many free contact views the
 * signed-in user has left.
 */
class ContactInfoDialog(
    private val context: Context,
    private val contacts: List<ContactInfo>,
    private val remainingViews: Int
) : BaseCustomDialog(context, R.layout.dialog_contact_info) {

    override fun View.initView() {
        val list = findViewById<LinearLayout>(R.id.contactList)
        // With no contacts the container stays empty, and only the count and the close button
        // show.
        contacts.forEach { contact ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_contact_info, list, false)
            // A null contact type goes to ContactIcons.getIconRes as an empty string.
            row.findViewById<ImageView>(R.id.contactIcon).setImageResource(ContactIcons.getIconRes(contact.contact_info_type ?: ""))
            row.findViewById<TextView>(R.id.contactContent).text = contact.contact_info_content
            list.addView(row)
        }
        // String.format formats the count with the device's default locale.
        findViewById<TextView>(R.id.remainingViews).text =
            String.format(context.getString(R.string.profile_contact_remaining), remainingViews)
        findViewById<View>(R.id.close).setOnClickListener { dismiss() }
    }
}

/*
 * Finds a sugar by id, from the cached list or else from a fresh fetch. It shows the sugar in a
 * dialog built in code, with the picture above the summary, the subject as title and one OK
 * button.
 */
package com.ixbeno.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.belnovia.addTo
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.response.Sugar
import com.ixbeno.network.request.sugar.SugarListRequest
import com.ixbeno.utils.extensions.GlideBuilder
import com.torririx.base.util.ex.applySchedulers

/**
 * Shows a sugar sent in a chat: its picture, name and description.
 */
object SugarDialogs {

    /** Looks the sugar up in the last list fetched, or fetches the list when it is not there. */
    fun show(context: Context, sugarId: String) {
        // Takes the first match by sugar_id; no match, including an empty cache, falls through to
        // a network fetch.
        val sugar = SugarListRequest.cachedList().firstOrNull { it.sugar_id == sugarId }
        if (sugar != null) {
            show(context, sugar)
        } else {
            // If the fetched list still lacks the id, no dialog opens; the subscription is added
            // to UserService.disposables().
            SugarListRequest.request().applySchedulers()
                .subscribe { list -> list.firstOrNull { it.sugar_id == sugarId }?.let { show(context, it) } }
                .addTo(UserService.disposables())
        }
    }

    private fun show(context: Context, sugar: Sugar) {
        val picture = ImageView(context)
        // Prefers the big picture; a null or empty one falls back to the icon.
        GlideBuilder(picture, sugar.sugar_big_pic.takeUnless { it.isNullOrEmpty() } ?: sugar.sugar_icon).load()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(picture)
            addView(TextView(context).apply { text = sugar.sugar_summary })
        }
        MaterialDialog(context).show {
            title(text = sugar.sugar_subject)
            customView(view = content)
            positiveButton(R.string.ok)
        }
    }
}

/*
 * Builds a profile's badge dialogs on MaterialDialog. The four public calls pick the income or
 * beauty title and pass on to verified or unverified, and both of those build through dialog. A
 * verified badge lists its lines that are not null and then the formatted verify date. An
 * unverified badge adds a button that opens the chat with the profile's owner. When an image is
 * given, it is shown below the message.
 */
package com.prilevio.app.dialogs

import android.app.Activity
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.ixbeno.R
import com.ixbeno.ui.chat.ChatActivity
import com.ixbeno.utils.extensions.GlideBuilder
import com.prilevio.app.utils.AppUtils

/**
 * A profile's verification badge: who is verified, with what and since when; an unverified
 * profile's badge invites its owner to verify, through the chat as the main profile's invite does.
 */
class ProfileBadgeDialog(private val activity: Activity) {

    fun showDaddyVerified(name: String?, netAssets: String?, verifyDate: String?) =
            verified(R.string.income_verification, null, name, activity.getString(R.string.annual_income) + ": " + netAssets, verifyDate)

    fun showBabyVerified(name: String?, beautyImg: String?, verifyDate: String?) =
            verified(R.string.beauty_verification, beautyImg, name, null, verifyDate)

    fun showDaddyUnverified(userId: String, avatar: String?) = unverified(R.string.income_verification, userId, avatar)

    fun showBabyUnverified(userId: String, avatar: String?) = unverified(R.string.beauty_verification, userId, avatar)

    /** verify_date holds seconds, as the profile's other dates do. */
    private fun verified(title: Int, image: String?, vararg lines: String?) {
        // The date is the last vararg. A null or non-numeric value gives a null date, which the
        // filter in the next line drops. "1600000000" is multiplied to 1600000000000 milliseconds
        // before it is formatted.
        val date = lines.last()?.toLongOrNull()?.let { AppUtils.dateFormat.format(it * 1000) }
        // Every line but the raw date, then the formatted date, with nulls removed and one per
        // line. The beauty badge passes a null income line, so it shows only the name and the
        // date.
        dialog(title, image, (lines.dropLast(1) + date).filterNotNull().joinToString("\n")).show()
    }

    /**
     * The positive button opens ChatActivity with the owner's id. The built dialog is shown.
     */
    private fun unverified(title: Int, userId: String, avatar: String?) =
            dialog(title, avatar, activity.getString(R.string.verified_member_will_get_more_attention_and_be_more_popular_than_others))
                    .positiveButton(R.string.profile_invite_verify) { ChatActivity.start(activity, userId) }
                    .negativeButton(R.string.cancel).show()

    /**
     * A null or empty image gives a text-only dialog. Otherwise an ImageView that keeps its aspect
     * ratio is loaded through GlideBuilder and set as the custom view.
     */
    private fun dialog(title: Int, image: String?, message: String) = MaterialDialog(activity).title(title).message(text = message).apply {
        if (!image.isNullOrEmpty()) {
            customView(view = ImageView(activity).apply { adjustViewBounds = true; GlideBuilder(this, image).load() })
        }
    }
}

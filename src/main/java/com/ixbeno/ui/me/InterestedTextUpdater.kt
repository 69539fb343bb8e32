/*
 * Fills the interested label from a code string, choosing the text from the code together with the
 * current user's sex.
 */
package com.ixbeno.ui.me

import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.UserService
import org.jetbrains.anko.find

class InterestedTextUpdater(val activity: EditProfileActivity) : (String) -> (Unit) {
    override fun invoke(it: String) {
        // An empty value or 0 is shown as 1, the bisexual text; 2 gives gay for a male user and
        // straight otherwise, and any other code reverses that.
        val interestedString = if (it.isEmpty() || it == "0") "1" else it
        val text = activity.find<TextView>(R.id.interested)
        when (interestedString) {
            "1" -> text.setText(R.string.bisexual)
            "2" -> if (UserService.isMale) text.setText(R.string.gay) else text.setText(R.string.straight)
            else -> if (UserService.isMale) text.setText(R.string.straight) else text.setText(R.string.gay)
        }
    }
}

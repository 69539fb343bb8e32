/*
 * Sets the income label from a value string, showing the localized no-disclosure text when
 * Translator flags the value as undisclosed and the raw string otherwise.
 */
package com.ixbeno.ui.me

import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.utils.Translator
import org.jetbrains.anko.find
import com.torririx.base.util.ex.DimenUtil

class IncomeTextUpdater(val activity: EditProfileActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        val incomeTextView = activity.find<TextView>(R.id.income)
        if (Translator.isNoDisclosure(it)) incomeTextView.text = DimenUtil.getString(R.string.no_disclosure) else incomeTextView.text = it
    }
}

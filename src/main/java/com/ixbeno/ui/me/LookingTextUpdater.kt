/*
 * Shows the translated looking-for label, first swapping two specific values and an empty string
 * for other keys before calling Translator.translateLookingFor.
 */
package com.ixbeno.ui.me

import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.utils.Translator
import org.jetbrains.anko.find

class LookingTextUpdater(val activity: EditProfileActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        val text = activity.find<TextView>(R.id.looking)
        // Unmatched values reach the translator unchanged, and empty input falls back to the same
        // key as Whatever Excites Me.
        when (it) {
            "Discreet Affair" -> text.text = Translator.translateLookingFor("Long-term Relationship")
            "Whatever Excites Me" -> text.text = Translator.translateLookingFor("Anything interesting")
            "" -> text.text = Translator.translateLookingFor("Anything interesting")
            else -> text.text = Translator.translateLookingFor(it)
        }
    }
}

package com.ixbeno.ui.me

import android.os.Bundle
import android.widget.EditText
import com.belnovia.Mutation
import com.ixbeno.R
import com.ixbeno.ui.base.PostTextActivity
import com.ixbeno.utils.SetIdealDate
import com.ixbeno.utils.SetInfoField
import com.ixbeno.utils.SetUsername
import com.torririx.base.util.ex.EventBus
import io.reactivex.Observable

/**
 * Edits one text of the profile: "data" names it (name, greeting, description, idealDate or
 * occupation) and "data1" is its current text. Done hands the new text to the edit screen, which
 * saves the profile when it is left.
 */
class EditTextActivity : PostTextActivity() {

    private val field by lazy { intent.getStringExtra("data") ?: "" }

    private var text = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        with(findViewById<EditText>(R.id.postText)) {
            setHint(when (field) {
                "name" -> R.string.name
                "greeting" -> R.string.greeting_words
                "description" -> R.string.self_description
                "idealDate" -> R.string.my_ideal_first_date
                else -> R.string.please_input_occupation
            })
            setText(intent.getCharSequenceExtra("data1") ?: "")
            setSelection(length())
        }
    }

    override fun send(text: String): Observable<*> {
        this.text = text
        return Observable.just(text)
    }

    override fun onSent() {
        val change: Mutation = when (field) {
            "name" -> SetUsername(text)
            "greeting" -> SetInfoField("greeting_words", text)
            "description" -> SetInfoField("signature", text)
            "idealDate" -> SetIdealDate(text)
            else -> SetInfoField("occupation", text)
        }
        EventBus.post(change)
    }
}

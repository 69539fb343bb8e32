/*
 * Holds what the edit screen uses to show its state. LoadingView wraps the activity's loading
 * dialog, handlerThrowable shows an error as a toast, and showInfo copies an UpdateInfo into the
 * screen's rows.
 */
package com.ixbeno.ui.me

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ixbeno.R
import com.ixbeno.content.request.UpdateInfo
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.utils.Translator
import com.ixbeno.utils.extensions.toErrorMessage

/**
 * The loading indicator of a screen, shown while one of its requests runs.
 */
class LoadingView(private val activity: BaseActivity<*, *>) {
    fun showLoading() = activity.loadingDialog().show()

    fun resetLoading() = activity.loadingDialog().dismiss()
}

/**
 * Each access makes a new LoadingView; it holds only the activity, so separate instances act on
 * the same dialog.
 */
internal val BaseActivity<*, *>.view: LoadingView
    get() = LoadingView(this)

internal val BaseActivity<*, *>.currentContext: Context
    get() = this

/**
 * Shows what went wrong.
 */
internal fun handlerThrowable(throwable: Throwable, context: Context) {
    Toast.makeText(context, throwable.toErrorMessage(), Toast.LENGTH_SHORT).show()
}

internal fun EditProfileActivity.findCachedViewById(id: Int): View? = findViewById(id)

/**
 * Shows the edited profile's values in the edit screen's rows.
 */
internal fun EditProfileActivity.showInfo(info: UpdateInfo) {
    findViewById<TextView>(R.id.name).text = info.realname
    findViewById<TextView>(R.id.birthday).text = info.birthday
    findViewById<TextView>(R.id.occupation).text = info.occupation
    // language holds comma-separated codes; each code is translated, and a code that Translator
    // maps to null is dropped from the shown text.
    findViewById<TextView>(R.id.language).text = info.language.split(",").mapNotNull { Translator.translateLanguage(it) }.joinToString(",")
    findViewById<TextView>(R.id.greetingWords).text = info.greeting_words
    findViewById<TextView>(R.id.aboutMe).text = info.signature
    findViewById<TextView>(R.id.idealDating).text = info.ideal_date
    // The income, looking-for and interested rows are filled by their updaters: income from a
    // mapper over the whole profile, the other two from the raw values.
    IncomeTextUpdater(this)(UpdateInfoTextMapper(info))
    LookingTextUpdater(this)(info.looking_for)
    InterestedTextUpdater(this)(info.sex_filter)
}

/*
 * Connects the contact-info screen to ContactViewModel in both directions. Clicks and text edits
 * become SetContactIndex, ContactInfo and AddContact actions sent to viewModel.actions, while
 * subscriptions on viewModel.model update the icon, the text field, the Next button, the loading
 * dialog and navigation. Every subscription is added to disposables.
 */
package com.prilevio.app.activities.kotlin.login

import android.content.Intent
import android.view.View
import com.belnovia.addTo
import com.belnovia.bindTo
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.selected
import com.jakewharton.rxbinding2.widget.textChanges
import com.prilevio.app.R
import com.prilevio.app.SudyApplication
import com.ixbeno.ui.MainActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.profile.ContactTypes
import com.prilevio.app.dialogs.kotlin.ContactTypeDialog
import com.prilevio.app.utils.AnalyticsUtils
import kotlinx.android.synthetic.main.activity_add_contact_info.*

class AddContactInfoActivity : BaseActivity<ContactViewModel, ContactState>() {

    override val viewModel = ContactViewModel()

    override val layoutId: Int
        get() = R.layout.activity_add_contact_info

    override fun initBinding() {
        AnalyticsUtils.logEvent("Regist_Baby_Add_Contact_Info")
        // distinctUntilChanged means the field is reset only when the index really changes;
        // without it, each model emission, such as one per keystroke, would clear the typed text.
        viewModel.model.map { it.index }
                .distinctUntilChanged()
                .subscribe { index: Int ->
                    // An index past the known contact types means "no disclosure"
                    if (index >= ContactTypes.icons.size) {
                        contactType.setImageResource(R.mipmap.ic_profile_contact_no)
                        contact.setText(R.string.no_disclosure)
                        contact.isEnabled = false
                    } else {
                        contactType.setImageResource(ContactTypes.icons[index])
                        contact.isEnabled = true
                        // Clearing the field fires textChanges, which sends ContactInfo("") back
                        // to the view model.
                        contact.setText("")
                    }
                }.addTo(disposables)

        // Next is selected only when the text has non-whitespace characters, so "  " maps to
        // false.
        viewModel.model.map { it.text.trim().isNotEmpty() }
                .subscribe(next.selected())
                .addTo(disposables)

        // The loading dialog follows the enabled flag, shown while true and dismissed when false.
        viewModel.model.map { it.enabled }
                .distinctUntilChanged()
                .subscribe { enabled ->
                    if (enabled) loadingDialog2.show()
                    else loadingDialog2.dismiss()
                }.addTo(disposables)

        // Only true values pass, so navigation runs on each true emission, and finish removes this
        // screen from the back stack.
        viewModel.model.map { it.visible }
                .filter { it }
                .subscribe {
                    loadingDialog2.dismiss()
                    startActivity(Intent(this, MainActivity::class.java)
                            .apply { putExtra("loading", false) })
                    finish()
                }.addTo(disposables)

        contactTypeLayout
                .clicks()
                .flatMap {
                    // The dialog opens on the current index from viewModel.state, and flatMap
                    // merges the index it emits into the action stream.
                    ContactTypeDialog(this,
                            viewModel.state.index).select(mainLayout)
                }
                .map(::SetContactIndex)
                .bindTo(viewModel.actions)
                .addTo(disposables)

        contact.textChanges()
                .map { ContactInfo(it.toString()) }
                .bindTo(viewModel.actions)
                .addTo(disposables)

        next.clicks()
                .map { AddContact }
                .bindTo(viewModel.actions)
                .addTo(disposables)

        skip.clicks()
                .subscribe {
                    AnalyticsUtils.logEvent("Regist_Baby_PaddenInfo_Skip_Step12")
                    startActivity(Intent(this, MainActivity::class.java)
                            .apply { putExtra("loading", false) })
                    finish()
                }.addTo(disposables)

        // Skip shows only when phone_is_skip is exactly "1"; INVISIBLE keeps its layout space.
        skip.visibility = if(SudyApplication.getConfig().phone_is_skip == "1") View.VISIBLE else View.INVISIBLE
    }
}

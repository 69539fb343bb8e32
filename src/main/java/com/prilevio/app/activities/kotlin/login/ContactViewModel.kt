/*
 * Drives the contact step: SetContactIndex and ContactInfo change the chosen type and text, and
 * AddContact sends them with update_contact_info. Each event becomes a Change whose copy function
 * reduce applies to the current ContactState. While a send runs, enabled is true; the server's
 * answer sets visible, and an error only clears enabled.
 */
package com.prilevio.app.activities.kotlin.login

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.profile.ContactTypes
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.model.Success
import com.prilevio.app.model.UpdateContactInfo
import com.prilevio.app.utils.kotlin.ex.isSuccess
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.prilevio.app.model.ContactInfo as Contact

/** The contact step: the chosen type (ContactTypes position), its text, a send under way, and done. */
data class ContactState(val index: Int = 0, val text: String = "", val enabled: Boolean = false, val visible: Boolean = false) : ListItem

/** Sends the contact (update_contact_info); "no disclosure" sends none. Done once the server has it. */
class ContactViewModel : ViewModel<ContactState>() {

    /**
     * Views subscribe to model and send their events into actions; state reads the model as it is
     * now.
     */
    val model: Observable<ContactState> get() = state()
    val actions get() = actions()
    val state get() = currentModel()

    /**
     * Carries a copy function, so one Mutation type serves every event of this view-model.
     */
    private class Change(val change: ContactState.() -> ContactState) : Mutation

    override fun initModel() = ContactState()

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        is SetContactIndex -> change { copy(index = event.index) }
        is ContactInfo -> change { copy(text = event.text) }
        is AddContact -> with(currentModel()) {
            // Nothing is sent while a send is under way or while the text is blank, even for the
            // no-contact choice.
            if (text.isBlank() || enabled) Observable.empty() else {
                // A position past the last ContactTypes icon is the no-contact choice and sends an
                // empty list; with 3 icons, index 3 sends none, while index 1 sends type "1" with
                // the trimmed text.
                val contacts = if (index >= ContactTypes.icons.size) arrayListOf() else arrayListOf(Contact().also {
                    it.contact_info_type = index.toString()
                    it.contact_info_content = text.trim()
                })
                RxApiClient.request(UpdateContactInfo(contacts), Success::class.java)
                        .map<Mutation> { response -> Change { copy(enabled = false, visible = isSuccess(response)) } }
                        .onErrorReturnItem(Change { copy(enabled = false) })
                        .observeOn(AndroidSchedulers.mainThread())
                        .startWith(Change { copy(enabled = true) })
            }
        }
        else -> Observable.empty()
    }

    override fun reduce(model: ContactState, mutation: Mutation) = (mutation as? Change)?.change?.invoke(model) ?: model

    private fun change(change: ContactState.() -> ContactState) = Observable.just<Mutation>(Change(change))
}

val BaseActivity<*, *>.loadingDialog2 get() = loadingDialog

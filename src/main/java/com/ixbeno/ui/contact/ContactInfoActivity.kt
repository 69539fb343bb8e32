package com.ixbeno.ui.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.UpdateContactInfo
import com.ixbeno.content.response.ContactInfo
import com.ixbeno.dialog.createPositiveNegativeDialog
import com.ixbeno.ui.base.EmptyActivity
import com.prilevio.app.activities.kotlin.setting.premium.PremiumActivity
import com.ixbeno.utils.ContactInfoListEvent
import com.ixbeno.utils.extensions.hideKeyboard
import com.torririx.base.dialog.DialogAction
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.withLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.startActivity
import java.util.ArrayList

/**
 * The user's contacts ("data": an ArrayList of ContactInfo), at most three: each has a type, picked
 * on SelectContactActivity, and a text. Save stores the list and hands it to the edit screen.
 * Without premium a user keeps one contact. (This generation's form of the earlier
 * ContactInfoActivity.)
 */
class ContactInfoActivity : EmptyActivity() {

    override val layoutId: Int = R.layout.ac_contact_info

    @Suppress("UNCHECKED_CAST")
    private val contacts: ArrayList<ContactInfo> by lazy {
        ArrayList(intent.getSerializableExtra("data") as? List<ContactInfo> ?: emptyList())
    }

    private val layouts by lazy { listOf(R.id.ac_contact_info_layout_1, R.id.ac_contact_info_layout_2, R.id.ac_contact_info_layout_3).map { findViewById<View>(it) } }
    private val types by lazy { listOf(R.id.ac_contact_info_type_1, R.id.ac_contact_info_type_2, R.id.ac_contact_info_type_3).map { findViewById<TextView>(it) } }
    private val contents by lazy { listOf(R.id.ac_contact_info_content_1, R.id.ac_contact_info_content_2, R.id.ac_contact_info_content_3).map { findViewById<EditText>(it) } }
    private val deletes by lazy { listOf(R.id.ac_contact_info_delete_1, R.id.ac_contact_info_delete_2, R.id.ac_contact_info_delete_3).map { findViewById<View>(it) } }
    private val add by lazy { findViewById<View>(R.id.ac_contact_info_add) }

    /** The slot whose type is being picked; contacts.size when a contact is being added. */
    private var picking = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        types.forEachIndexed { i, type ->
            type.setOnClickListener { pickType(i) }
            deletes[i].setOnClickListener {
                keepTexts()
                contacts.removeAt(i)
                showContacts()
            }
        }
        add.setOnClickListener {
            if (contacts.isNotEmpty() && !UserService.isVip()) {
                disposables.add(createPositiveNegativeDialog(R.string.upgrade, R.string.upgrade_sudy_premium_to_upload_more, R.string.upgrade)
                        .filter { it == DialogAction.Positive }
                        .subscribe { startActivity<PremiumActivity>() })
            } else {
                pickType(contacts.size)
            }
        }
        findViewById<View>(R.id.ac_contact_info_submit).setOnClickListener { submit() }
        showContacts()
    }

    private fun pickType(slot: Int) {
        keepTexts()
        picking = slot
        val intent = Intent(this, SelectContactActivity::class.java).putExtra("data", true)
        contacts.getOrNull(slot)?.let { intent.putExtra("data1", it.contact_info_type.toInt()) }
        @Suppress("DEPRECATION")
        startActivityForResult(intent, PICK_TYPE)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_TYPE || resultCode != Activity.RESULT_OK || data == null) return
        val type = data.getIntExtra("data", 0)
        // A new contact starts empty; a changed type keeps the text typed for it.
        if (picking < contacts.size) {
            contacts[picking].contact_info_type = type.toString()
        } else {
            contacts.add(ContactInfo(type, ""))
        }
        showContacts()
        contents[picking].requestFocus()
    }

    /** Copies what was typed into the list, so redrawing the slots keeps it. */
    private fun keepTexts() {
        contacts.forEachIndexed { i, contact -> contact.contact_info_content = contents[i].text.toString() }
    }

    private fun showContacts() {
        val labels = DimenUtil.getStringArray(R.array.contact_info_type)
        layouts.forEachIndexed { i, layout ->
            val contact = contacts.getOrNull(i)
            layout.visibility = if (contact == null) View.GONE else View.VISIBLE
            if (contact != null) {
                types[i].text = labels[contact.contact_info_type.toInt()]
                contents[i].setText(contact.contact_info_content ?: "")
                contents[i].setHint(if (contact.contact_info_type == "0") R.string.add_your_area_code_as_well else R.string.please_input)
            }
        }
        add.visibility = if (contacts.size < layouts.size) View.VISIBLE else View.GONE
    }

    private fun submit() {
        keepTexts()
        contacts.forEach { contact ->
            val content = contact.contact_info_content.trim()
            when {
                content.isEmpty() -> return post(R.string.please_input_contact_info)
                contact.contact_info_type == "1" && !Patterns.EMAIL_ADDRESS.matcher(content).matches() -> return post(R.string.email_format_incorrect)
            }
            contact.contact_info_content = content
        }
        hideKeyboard()
        disposables.add(UpdateContactInfo(contacts).request(true).observeOn(AndroidSchedulers.mainThread()).withLoading().subscribe {
            EventBus.post(ContactInfoListEvent(contacts.toList()))
            finish()
        })
    }

    private fun post(message: Int) = EventBus.post(ErrorEvent(DimenUtil.getString(message)))

    companion object {
        private const val PICK_TYPE = 1
    }
}

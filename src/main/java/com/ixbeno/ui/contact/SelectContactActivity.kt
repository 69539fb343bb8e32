package com.ixbeno.ui.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.CheckBox
import com.ixbeno.R
import com.ixbeno.content.response.ContactInfo
import com.ixbeno.ui.base.EmptyActivity
import org.jetbrains.anko.startActivity

/**
 * Single choice among the eight contact types ("data1": the type to show checked). Opened by the
 * contact screen for a result ("data" true), it hands the chosen type back; otherwise it opens the
 * contact screen with one empty contact of that type. (This generation's form of the earlier
 * ChooseContactInfoActivity.)
 */
class SelectContactActivity : EmptyActivity() {

    override val layoutId: Int = R.layout.ac_choose_contact_info

    private var locked = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val forResult = intent.getBooleanExtra("data", false)
        val checked = intent.getIntExtra("data1", -1)
        val boxes = CHECK_BOXES.map { findViewById<CheckBox>(it) }
        boxes.forEachIndexed { i, box -> box.isChecked = i == checked }
        ROWS.forEachIndexed { position, row ->
            val onTap = {
                // One choice only: later taps are ignored while the screen closes.
                if (!locked) {
                    locked = true
                    boxes.forEachIndexed { i, box -> box.isChecked = i == position }
                    Handler().postDelayed({
                        if (forResult) {
                            setResult(Activity.RESULT_OK, Intent().putExtra("data", position))
                        } else {
                            startActivity<ContactInfoActivity>("data" to arrayListOf(ContactInfo(position, "")))
                        }
                        finish()
                    }, 500)
                }
            }
            findViewById<android.view.View>(row).setOnClickListener { onTap() }
            boxes[position].setOnClickListener { onTap() }
        }
    }

    companion object {
        private val ROWS = listOf(R.id.ac_choose_contact_info_layout_0, R.id.ac_choose_contact_info_layout_1,
                R.id.ac_choose_contact_info_layout_2, R.id.ac_choose_contact_info_layout_3,
                R.id.ac_choose_contact_info_layout_4, R.id.ac_choose_contact_info_layout_5,
                R.id.ac_choose_contact_info_layout_6, R.id.ac_choose_contact_info_layout_7)
        private val CHECK_BOXES = listOf(R.id.ac_choose_contact_info_checkbox_0, R.id.ac_choose_contact_info_checkbox_1,
                R.id.ac_choose_contact_info_checkbox_2, R.id.ac_choose_contact_info_checkbox_3,
                R.id.ac_choose_contact_info_checkbox_4, R.id.ac_choose_contact_info_checkbox_5,
                R.id.ac_choose_contact_info_checkbox_6, R.id.ac_choose_contact_info_checkbox_7)
    }
}

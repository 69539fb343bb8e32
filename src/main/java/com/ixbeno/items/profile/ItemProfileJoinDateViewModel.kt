package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import java.text.DateFormat
import java.util.Date

/**
 * When the user joined, from a Unix time in seconds; empty (and hidden) when the user hides it.
 */
open class ItemProfileJoinDateViewModel(registDate: String) : BaseViewModel<ProfileTextModel>() {

    private val model = ProfileTextModel(text = registDate.toLongOrNull()?.let {
        String.format(DimenUtil.getString(R.string.register_date), DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(it * 1000)))
    } ?: "")

    override fun initModel(): ProfileTextModel = model
}

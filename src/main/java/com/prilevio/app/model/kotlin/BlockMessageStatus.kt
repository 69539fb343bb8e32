/*
 * Content holding two status flags, blockmessage_is_open and being_liked, as plain strings.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.BaseContent

data class BlockMessageStatus(
    val blockmessage_is_open:String,
    val being_liked:String
) : BaseContent()

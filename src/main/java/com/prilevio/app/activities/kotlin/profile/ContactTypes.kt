package com.prilevio.app.activities.kotlin.profile

import com.ixbeno.utils.enums.ContactIcons

/** The contact types by position: position i is type code i (0 phone ... 7 QQ); one past them is "no disclosure". */
object ContactTypes {
    val icons: List<Int> = (0..7).map { ContactIcons.getIconRes(it.toString()) }
}

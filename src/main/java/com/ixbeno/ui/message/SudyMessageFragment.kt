package com.ixbeno.ui.message

import com.ixbeno.R
import com.ixbeno.ui.base.AppFragment

/**
 * The messages tab. Until the conversations are listed here it shows that there is nothing to
 * show.
 */
class SudyMessageFragment : AppFragment() {

    override val layoutId: Int = R.layout.fragment_message
}

package com.prilevio.app.fragments

/** The sugar animation over a profile after a sugar was sent: the main generation's. */
typealias SendGiftAnimFragment = com.ixbeno.ui.base.SugarAnimFragment

package com.prilevio.app.bus

import com.ixbeno.utils.BecomeVip

/** The user has just become premium: the main generation's event under this generation's name. */
typealias RxBusBecomePremium = BecomeVip

package com.ixbeno.content.response

/** A user on a TapIt card: one class with the other generation's TapitItem. */
typealias TapitUser = com.prilevio.app.model.TapitItem

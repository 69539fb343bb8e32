package com.ixbeno.content.response

/** A blocked user of the blacklist: the other generation's BlackUser, one class under both names. */
typealias BlockUser = com.prilevio.app.model.BlackUser

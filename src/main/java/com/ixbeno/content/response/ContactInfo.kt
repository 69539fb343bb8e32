package com.ixbeno.content.response

/** A contact a user shows (type code and content); one class with the other generation's. */
typealias ContactInfo = com.prilevio.app.model.ContactInfo

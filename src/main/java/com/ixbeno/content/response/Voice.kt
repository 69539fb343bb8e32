package com.ixbeno.content.response

/** A user's recorded voice (id, url, length in seconds); one class with the other generation's. */
typealias Voice = com.prilevio.app.model.Voice

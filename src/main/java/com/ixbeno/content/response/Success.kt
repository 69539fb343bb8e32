package com.ixbeno.content.response

/** The answer of a call that only reports success; one class with the other generation's. */
typealias Success = com.prilevio.app.model.kotlin.Success

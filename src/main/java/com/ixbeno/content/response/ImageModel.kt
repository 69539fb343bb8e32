package com.ixbeno.content.response

/** A picture of a post: its url and id; one class with the other generation's. */
typealias ImageModel = com.prilevio.app.model.kotlin.ImageModel

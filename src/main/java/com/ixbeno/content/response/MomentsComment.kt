package com.ixbeno.content.response

/** A comment under a post; one class with the other generation's. */
typealias MomentsComment = com.prilevio.app.model.MomentsComment

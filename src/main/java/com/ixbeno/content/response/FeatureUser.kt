package com.ixbeno.content.response

/** A featured user: one class with the other generation's. */
typealias FeatureUser = com.prilevio.app.model.kotlin.FeatureUser

package com.prilevio.app.utils

/** What a new user enters while signing up, under this generation's name: the main generation's holder. */
typealias FeatureFlags = com.ixbeno.utils.UserHolder

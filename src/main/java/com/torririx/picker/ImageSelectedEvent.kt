package com.torririx.picker

import com.belnovia.Mutation

/**
 * A picture was picked or put back.
 */
data class ImageSelectedEvent(val path: String, val selected: Boolean) : Mutation

package com.torririx.base.util

/**
 * Tells the user that what they asked for was done.
 */
data class SuccessEvent(val message: String)

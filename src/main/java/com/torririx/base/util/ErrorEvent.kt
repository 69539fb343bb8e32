package com.torririx.base.util

/**
 * An error to show to the user.
 */
data class ErrorEvent(val message: String)

package com.torririx.base.util

/**
 * A short message to show to the user.
 */
data class ToastEvent(val message: String)

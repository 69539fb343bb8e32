package com.torririx.base.util

/**
 * A failure message for the top bar of a profile screen.
 */
data class ShowFailedToast(val message: String)

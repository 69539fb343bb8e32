package com.torririx.base.util

/**
 * A success message for the top bar of a profile screen.
 */
data class ShowSuccessToast(val message: String)

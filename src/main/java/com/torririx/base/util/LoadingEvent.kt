package com.torririx.base.util

/**
 * Shows or hides the loading indicator of the screen in front.
 */
data class LoadingEvent(val show: Boolean)

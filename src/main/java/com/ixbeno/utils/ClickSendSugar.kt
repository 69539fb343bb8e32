package com.ixbeno.utils

/**
 * Asks the profile on screen to send its user a sugar.
 */
object ClickSendSugar

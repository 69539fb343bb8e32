package com.ixbeno.utils

/**
 * Asks the open profile to play the sugar animation for [amount] sugars sent.
 */
data class ProfileShowAnim(val amount: Int)

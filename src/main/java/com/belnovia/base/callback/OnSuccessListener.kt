package com.belnovia.base.callback

/**
 * Told when a share has gone through.
 */
interface OnSuccessListener {
    fun onSuccess()
}

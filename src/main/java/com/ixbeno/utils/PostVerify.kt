package com.ixbeno.utils

/**
 * Posted when the user sends a verification, so the verification screens close.
 */
object PostVerify

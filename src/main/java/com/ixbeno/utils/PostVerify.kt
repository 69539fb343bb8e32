package com.ixbeno.utils

/**
 * Posted when the user sends a verification photo ([path] is its address on the server), so the
 * verification screens close.
 */
class PostVerify(val path: String)

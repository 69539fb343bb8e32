package com.belnovia.recyclerviewmodel

/**
 * Runs block with both values when neither is null, and returns its result; otherwise null.
 */
fun <A, B, R> ifNotNull(first: A?, second: B?, block: (A, B) -> R): R? =
        if (first != null && second != null) block(first, second) else null

package com.ixbeno.utils

/** Posted by PolicyConfig once the China policy is loaded, or failed to load. */
object ChinaPolicyEvent

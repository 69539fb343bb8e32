package com.ixbeno.utils

/**
 * Posted on EventBus by PolicyConfig.setVip whenever the vip flag changes.
 */
object Marker

package com.ixbeno.utils

/**
 * Object with no members; its single instance is its only value.
 */
object Sentinel

package com.ixbeno.utils

/**
 * A place the user picked: country, state and city ("" for a level the place lacks).
 */
data class Address(val country: String, val state: String, val city: String)

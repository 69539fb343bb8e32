package com.ixbeno.content.response

/**
 * Where a user lives.
 */
interface UserCity {
    val city: String
    val state: String
    val country: String

    /**
     * The most precise place known: the city, else the state, else the country.
     */
    fun city(): String = listOf(city, state, country).firstOrNull { it.isNotEmpty() } ?: ""
}

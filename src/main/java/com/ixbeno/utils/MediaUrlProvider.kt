package com.ixbeno.utils

import com.ixbeno.network.apiUrl

/**
 * Turns the path of a stored video or picture into the address it is played or shown from.
 */
class MediaUrlProvider private constructor() {

    /**
     * A full address stays as it is; a path is taken from the server's address.
     */
    fun getUrl(path: String): String =
        if (path.contains("://")) path else apiUrl().trimEnd('/') + "/" + path.trimStart('/')

    companion object {
        val instance = MediaUrlProvider()
    }
}

package com.ixbeno.utils.enums

/**
 * What a request does with its error: DEFAULT ends the stream quietly, POST_ERROR also shows the
 * error, SILENT hands it to the subscriber.
 */
enum class CacheMode {
    DEFAULT, POST_ERROR, SILENT;

    /** The mode as a number. */
    val value: Int
        get() = ordinal

    companion object {
        fun defaultMode() = DEFAULT
        fun alternateMode() = POST_ERROR
        fun showErrorCode() = POST_ERROR
        fun silentErrorCode() = SILENT
    }
}

package com.ixbeno.utils.extensions

/**
 * How a picture fills its view: cropped to fill it, or whole inside it.
 */
enum class Scale {
    FILL, FIT
}

/*
 * Reducer for compressFiles: plus returns a new list with the file appended.
 */
package com.ixbeno.utils.extensions

import io.reactivex.functions.BiFunction
import java.io.File

internal object ListAppender : BiFunction<List<File>, File, List<File>> {

    override fun apply(t1: List<File>, t2: File): List<File> =
            t1.plus(t2)
}

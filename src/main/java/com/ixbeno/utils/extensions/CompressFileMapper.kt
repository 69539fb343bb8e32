/*
 * Wraps File.compressFile as an RxJava Function so that compressFiles can pass it to flatMap.
 */
package com.ixbeno.utils.extensions

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File

internal object CompressFileMapper : Function<File, ObservableSource<out File>> {
    override fun apply(t: File): ObservableSource<out File> =
            t.compressFile()
}

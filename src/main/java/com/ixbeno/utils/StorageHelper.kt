package com.ixbeno.utils

import com.ixbeno.utils.extensions.getApplication
import java.io.File

/**
 * Where the app keeps files it makes for a moment, such as compressed pictures.
 */
object StorageHelper {
    fun getTempDir(): File = File(getApplication().cacheDir, "temp").apply { mkdirs() }
}

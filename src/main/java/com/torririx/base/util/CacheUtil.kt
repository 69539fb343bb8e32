package com.torririx.base.util

import android.content.Context
import java.io.File

/**
 * The app's cache folder, image cache included.
 */
class CacheUtil private constructor(private val dir: File) {

    /**
     * Deletes everything in the folder; the folder itself stays.
     */
    fun clear() {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        @JvmStatic
        fun get(context: Context) = CacheUtil(context.cacheDir)
    }
}

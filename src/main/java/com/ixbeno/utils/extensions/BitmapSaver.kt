package com.ixbeno.utils.extensions

import android.graphics.Bitmap
import com.ixbeno.utils.StorageHelper
import io.reactivex.functions.Function
import java.io.File
import java.io.FileOutputStream

internal object BitmapSaver : Function<Bitmap, File> {
    override fun apply(t: Bitmap): File {
        // Named by current millisecond plus a unique suffix; each save gets its own file.
        val path = File.createTempFile(System.currentTimeMillis().toString(), ".png", StorageHelper.getTempDir()).absolutePath

        val out = FileOutputStream(path)
        t.compress(Bitmap.CompressFormat.JPEG, 90, out)
        out.close()
        return File(path)
    }
}

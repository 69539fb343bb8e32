package com.ixbeno.utils.extensions

import android.graphics.Bitmap
import com.ixbeno.utils.StorageHelper
import io.reactivex.functions.Function
import java.io.File
import java.io.FileOutputStream

internal object BitmapSaver : Function<Bitmap, File> {
    override fun apply(t: Bitmap): File {
        // Named by current millisecond; two saves within the same millisecond write to the same
        // path.
        val path = StorageHelper.getTempDir().absolutePath + "/" + System.currentTimeMillis() + ".png"

        val out = FileOutputStream(path)
        t.compress(Bitmap.CompressFormat.JPEG, 90, out)
        out.close()
        return File(path)
    }
}

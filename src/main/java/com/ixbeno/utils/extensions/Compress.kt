/*
 * Decodes an image file scaled to fit within 1080x1080 and saves the result as a new temp file
 * through BitmapSaver, with applySchedulers applied. compressFiles runs this for each file through
 * CompressFileMapper and folds the results with ListAppender into one list. That list is emitted
 * once, after every file is done, in the order flatMap emits the files.
 */
package com.ixbeno.utils.extensions

import android.graphics.Bitmap
import android.net.Uri
import com.torririx.base.util.ex.applySchedulers
import com.ixbeno.utils.StorageHelper
import com.yalantis.ucrop.util.BitmapLoadUtils
import io.reactivex.Observable
import java.io.File

// 解码并缩放到 1080x1080 以内，再保存为新的图片文件
fun File.compressFile() : Observable<File> =
        Observable.create<Bitmap> { e ->
            val path = StorageHelper.getTempDir().absolutePath + "/" + System.currentTimeMillis() + ".png"
            // The decoded Bitmap reaches the emitter only through CompressCallback(e). The saved
            // file is made later by BitmapSaver in map, which names its own temp file rather than
            // using this path.
            BitmapLoadUtils.decodeBitmapInBackground(
                    application,
                    Uri.fromFile(this),
                    Uri.fromFile(File(path)),
                    1080,
                    1080,
                    CompressCallback(e)
            )
        }.map(BitmapSaver).applySchedulers()

// 逐个压缩后汇总成一个列表
fun List<File>.compressFiles() : Observable<List<File>> =
        Observable.fromIterable(this).flatMap(CompressFileMapper).reduce(emptyList<File>(), ListAppender).toObservable()

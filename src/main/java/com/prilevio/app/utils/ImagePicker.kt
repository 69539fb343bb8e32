/*
 * Starts a gallery pick or a camera capture and, once the host activity forwards onActivityResult
 * here, hands back one file in the activity's cache directory. Both paths use that same file: a
 * gallery result is copied into it, and the camera writes into it through a FileProvider uri.
 */
package com.prilevio.app.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.prilevio.app.R
import androidx.core.content.FileProvider
import java.io.File

/** Picks a picture from the device or takes one with the camera; the callback gets it as a file. */
class ImagePicker(private val activity: Activity, private val callback: ImagePickerCallback) {

    interface ImagePickerCallback {
        fun onImageSelected(file: File?)
    }

    /**
     * A new File object on each read but always the same path, so each pick overwrites the last.
     */
    private val file get() = File(activity.cacheDir, "picked_image.jpg")

    fun pickPhoto() {
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO)
    }

    /** Take a photo or pick one, as the user chooses. */
    fun showDialog() {
        // Item 0 of the take_photo array starts the camera; any other item opens the gallery.
        MaterialDialog(activity).listItems(R.array.take_photo) { _, index, _ -> if (index == 0) takePhoto() else pickPhoto() }.show()
    }

    fun takePhoto() {
        // The camera app can't write to the private cache directly, so it gets a content uri with
        // a write grant.
        val uri = FileProvider.getUriForFile(activity, "com.ixbeno.FileProvider", file)
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA)
    }

    fun onActivityResult(request: Int, result: Int, data: Intent?) {
        // A cancelled pick or capture calls nothing.
        if (result != Activity.RESULT_OK) return
        when (request) {
            REQUEST_PHOTO -> data?.data?.let { uri ->
                activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                callback.onImageSelected(file)
            }
            // The file is there only if the camera wrote it; otherwise the callback gets null.
            REQUEST_CAMERA -> callback.onImageSelected(file.takeIf { it.isFile })
        }
    }

    companion object {
        private const val REQUEST_PHOTO = 7101
        private const val REQUEST_CAMERA = 7102
    }
}

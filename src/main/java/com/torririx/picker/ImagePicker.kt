package com.torririx.picker

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.prilevio.picker.ApplyEvent
import com.prilevio.picker.DialogEvent
import com.prilevio.picker.FinishEvent
import com.torririx.base.util.ex.EventBus
import java.io.File

/**
 * The pictures picked so far, and the settings of the picker screens (`com.prilevio.picker`, where
 * it is also named Picker and PickerHelper). Each change of the selection is posted as an
 * [ImageSelectedEvent].
 */
object ImagePicker {
    private val selected = LinkedHashSet<String>()

    /**
     * Nothing in the app opens the picker for a single picture, so several may be picked unless
     * whoever opens it sets this.
     */
    var singleMode = false

    /** More pictures than this are refused with a [DialogEvent]. */
    var maxCount = 9

    private var callback: ((List<String>) -> Unit)? = null
    private var captureFile: File? = null
    private var cameraUri: Uri? = null

    fun selectedPaths(): Set<String> = selected

    fun isSingleMode(): Boolean = singleMode

    /**
     * In single mode the new path replaces the one picked before.
     */
    fun select(path: String) {
        if (singleMode) selected.toList().forEach { unselect(it) }
        if (path in selected) return
        if (selected.size >= maxCount) {
            EventBus.post(DialogEvent)
            return
        }
        if (selected.add(path)) EventBus.post(ImageSelectedEvent(path, true))
    }

    fun unselect(path: String) {
        if (selected.remove(path)) EventBus.post(ImageSelectedEvent(path, false))
    }

    /**
     * Gets the picked paths each time the user applies the selection.
     */
    fun setCaptureCallback(callback: ((List<String>) -> Unit)?) {
        this.callback = callback
    }

    /**
     * Hands the selection to the callback and closes the picker screens.
     */
    fun notifySelectionChanged() {
        callback?.invoke(selected.toList())
        EventBus.post(ApplyEvent)
        EventBus.post(FinishEvent)
    }

    /**
     * Opens the camera for a new picture; the result comes back to [activity] with request code 999.
     */
    fun capture(activity: Activity) {
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(activity, "com.ixbeno.FileProvider", file)
        captureFile = file
        cameraUri = uri
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION), 999)
    }

    fun cameraUri(): Uri? = cameraUri

    fun captureImagePath(): String = captureFile?.absolutePath ?: ""

    /** A camera capture is out. */
    fun isBusy(): Boolean = cameraUri != null

    fun clearCaptureState() {
        cameraUri = null
    }

    fun session(): Session = Session

    /** One opening of the picker: releasing it puts back every picture and forgets the callback. */
    object Session {
        fun release() {
            selected.toList().forEach { unselect(it) }
            callback = null
        }
    }

    fun albumTextColor(): Int = Color.WHITE

    fun backgroundColor(): Int = Color.BLACK

    fun toolbarColor(): Int = Color.DKGRAY

    fun navigationIconColor(): Int = Color.WHITE

    fun backColor(): Int = Color.WHITE

    fun applyEnabledTextColor(): Int = Color.WHITE

    fun applyDisabledTextColor(): Int = Color.GRAY
}

/*
 * Runs a front-camera screen that previews into a TextureView cropped to a square frame, takes one
 * photo, crops it square and uploads it for verification. TextureView surface callbacks and
 * onResume all go through startPreview, which picks preview and picture sizes, sizes and shifts
 * the view, and sets display orientation; onPause releases the camera. The previewing flag and
 * whether take or uploadLayout is showing form the shared state: take acts only while previewing,
 * retake only while not. Upload writes capturedBitmap to a cache JPEG, posts it, updates the
 * cached user and opens BeautyVerifyPaddingActivity on success.
 */
package com.prilevio.app.activities.kotlin.verify.beauty

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnovia.addTo
import com.prilevio.app.R
import com.prilevio.app.SudyApplication
import com.prilevio.app.network.http.ApiClient
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.bus.events.ImageUploadedEvent
import com.prilevio.app.bus.events.ShowMessageEvent
import com.prilevio.app.model.ImageModel
import com.prilevio.app.model.UploadVerifyImage
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.ex.dimenPx
import com.prilevio.app.utils.kotlin.ex.getContext
import com.prilevio.app.utils.kotlin.ex.currentUser
import com.prilevio.app.utils.kotlin.ex.isSuccess
import com.prilevio.app.utils.kotlin.ex.postEvent
import com.prilevio.app.utils.kotlin.ex.resString

import io.reactivex.functions.Consumer

import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.Comparator

class BeautyVerifyCameraActivity : BaseActivity<BasePresenter, BaseView>(), TextureView.SurfaceTextureListener {
    private var camera: Camera? = null
    /**
     * Kept so onResume can restart preview on a surface that outlived onPause; cleared when the
     * surface is destroyed.
     */
    private var previewTexture: SurfaceTexture? = null
    private var pictureDisplayWidth = 0
    /**
     * True from startPreview or retake until takePicture; it gates the take and retake buttons so
     * each works in one state only.
     */
    private var previewing = false
    /**
     * Holds the rotated, mirrored, square-cropped shot; null until the picture callback runs and
     * reset by retake, and uploadPhoto does nothing while it is null.
     */
    private var capturedBitmap: Bitmap? = null

    override val layoutId
            = R.layout.activity_beauty_verify_camera

    override var presenter: BasePresenter = BasePresenter()

    override fun initialize(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.mipmap.btn_back)

        supportActionBar?.setTitle(R.string.beauty_verification)

        val textureView = findViewById<TextureView>(R.id.textureView)
        textureView.surfaceTextureListener = this

        val image = findViewById<ImageView>(R.id.image)
        image.visibility = View.GONE

        val uploadLayout = findViewById<LinearLayout>(R.id.uploadLayout)
        uploadLayout.visibility = View.GONE

        val take = findViewById<TextView>(R.id.take)
        take.visibility = View.VISIBLE

        val notice = findViewById<TextView>(R.id.notice)
        notice.text = "${resString(R.string.notice)}\n${resString(R.string.upload_beauty_description_1)}\n${resString(R.string.upload_beauty_description_2)}"

        findViewById<TextView>(R.id.upload).setOnClickListener {
            uploadPhoto()
        }

        // Restarts preview on the still-open camera and puts the views back to their initial
        // state.
        findViewById<TextView>(R.id.retake).setOnClickListener {
            if (!previewing) {
                try {
                    camera?.startPreview()
                    previewing = true
                    capturedBitmap = null

                    val image = findViewById<ImageView>(R.id.image)
                    image.visibility = View.GONE

                    val uploadLayout = findViewById<LinearLayout>(R.id.uploadLayout)
                    uploadLayout.visibility = View.GONE

                    val take = findViewById<TextView>(R.id.take)
                    take.visibility = View.VISIBLE

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        findViewById<TextView>(R.id.take).setOnClickListener {
            // takePicture returns before the photo arrives, so the buttons swap first and the
            // image appears later in the callback; pressing upload in between finds capturedBitmap
            // null and does nothing.
            if (previewing) {
                takePicture()

                val take = findViewById<TextView>(R.id.take)
                take.visibility = View.GONE

                val uploadLayout = findViewById<LinearLayout>(R.id.uploadLayout)
                uploadLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A size change reruns the whole setup, so the frame height and margin are recomputed for the
     * new surface.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        surface?.let {
            startPreview(it)
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

    }

    /**
     * Returning true lets the TextureView release this SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // Clearing the field stops onResume from restarting preview on a surface that no longer
        // exists.
        previewTexture = null
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        surface?.let {
            startPreview(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // The camera is null after onPause released it, so each resume reopens it.
        if (camera == null) {
            camera = openCamera()

            previewTexture?.let {
                startPreview(it)
                // A hidden take button means a photo was already taken; preview is stopped again
                // so the screen keeps its captured state and retake still works.
                if (findViewById<TextView>(R.id.take).visibility != View.VISIBLE) {
                    camera?.stopPreview()
                    previewing = false
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        releaseCamera()
    }

    /**
     * Returns null when the front camera cannot be opened; startPreview then finishes the
     * activity.
     */
    private fun openCamera(): Camera? {
        var camera: Camera? = null
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return camera
    }

    /**
     * Clears the callback and stops preview before release, then nulls the field so onResume
     * reopens the camera.
     */
    private fun releaseCamera() {
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    private fun startPreview(surface: SurfaceTexture?) {
        try {
            if (camera == null) {
                finish()
                return
            }
            previewTexture = surface
            val info = SudyApplication.getScreenInfo(this)
            // Side of the square frame: screen width minus a 12dp margin on each side.
            val width = info.width - 2 * dimenPx(R.dimen._12dp)

            camera?.let {
                val parameters = it.parameters
                if (parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                }
                val supportedPreSizes = parameters.supportedPreviewSizes
                // Takes the first size at least 1920 tall, or the tallest size when none is.
                val previewSize = findClosestSize(supportedPreSizes, 1920)
                parameters.setPreviewSize(previewSize.width, previewSize.height)

                val supportedPicSize = parameters.supportedPictureSizes
                // The picture size is matched against the preview height so the capture resolution
                // stays near the preview's.
                val pictureSize = findClosestSize(supportedPicSize, previewSize.height)
                parameters.setPictureSize(pictureSize.width, pictureSize.height)

                it.parameters = parameters

                pictureDisplayWidth = pictureSize.width * width / pictureSize.height
                // The preview's long side becomes the view height at the frame width; for a
                // 1920x1080 preview and a 1000 px frame, height = 1920*1000/1080 = 1777, offsetY =
                // 388 and topMargin = -388.
                val height = previewSize.width * width / previewSize.height
                // shift the taller preview up so its centre shows in the square frame
                val offsetY = (height - width) / 2
                val params = RelativeLayout.LayoutParams(width, height)
                params.topMargin = -offsetY
                findViewById<TextureView>(R.id.textureView).layoutParams = params
                it.setPreviewTexture(surface)
                // Orientation is set after the texture is attached and before preview starts.
                setCameraOrientation(this, Camera.CameraInfo.CAMERA_FACING_FRONT, it)
                it.startPreview()
                previewing = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Sorts by height and returns the first size at least as tall as the given height, else the tallest one
    private fun findClosestSize(sizeList: MutableList<Camera.Size>, height: Int): Camera.Size {
        // Sorts the caller's list in place, ascending by height.
        Collections.sort(sizeList, SizeComparator())
        var index = 0
        for (i in sizeList) {
            if (i.height >= height) {
                break
            }
            index++
        }
        // index equals the list size only when no entry was tall enough, so the last, tallest
        // entry is used; an empty list throws here.
        return if (index == sizeList.size) sizeList[sizeList.size - 1] else sizeList[index]
    }

    /**
     * Orders sizes by height alone; sizes with equal heights compare as 0 whatever their widths.
     */
    inner class SizeComparator : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            return compareHeights(lhs, rhs)
        }

        fun compareHeights(lhs: Camera.Size, rhs: Camera.Size): Int {
            return if (lhs.height == rhs.height) 0 else if (lhs.height > rhs.height) 1 else -1
        }
    }

    /**
     * For a front camera with sensor orientation 270 and display rotation 0: (270+0)%360 = 270,
     * then (360-270)%360 = 90 goes to setDisplayOrientation; a back camera at 90 with rotation 90
     * gives (90-90+360)%360 = 0.
     */
    private fun setCameraOrientation(activity: Activity, cameraId: Int, camera: Camera) {
        val info = android.hardware.Camera.CameraInfo()
        android.hardware.Camera.getCameraInfo(cameraId, info)
        val rotation = activity.windowManager.defaultDisplay
                .rotation
        // Any rotation value other than the four constants leaves degrees at 0.
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        camera.setDisplayOrientation(result)
    }

    private fun rotateToCameraOrientation(facing: Int, bitmap: Bitmap): Bitmap {
        val info = android.hardware.Camera.CameraInfo()
        android.hardware.Camera.getCameraInfo(facing, info)
        return rotateAndMirror(facing, info.orientation, bitmap)
    }

    /**
     * Rotates by the sensor orientation first, then for the front camera flips horizontally, so
     * the order of the two matrix steps matters.
     */
    private fun rotateAndMirror(facing: Int, orientation: Int, raw: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(orientation.toFloat())
        // mirror for front camera
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            matrix.postScale(-1f, 1f)
        // Passing true filters the pixels while the matrix is applied.
        return Bitmap.createBitmap(raw, 0, 0, raw.width, raw.height, matrix, true)
    }

    private fun takePicture() {
        try {
            camera?.let {
                // Only the JPEG callback is given; the Camera API stops preview after a picture is
                // taken, which is why previewing is cleared here and retake must call
                // startPreview.
                it.takePicture(null, null, object : Camera.PictureCallback {
                    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
                        val info = SudyApplication.getScreenInfo(this@BeautyVerifyCameraActivity)
                        val width = info.width - 2 * dimenPx(R.dimen._12dp)
                        // Decodes the JPEG, turns it to the sensor orientation and then crops it
                        // square before showing it.
                        capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data?.size!!)
                        capturedBitmap = rotateToCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT, capturedBitmap!!)
                        capturedBitmap = cropToSquare(capturedBitmap)
                        val image = findViewById<ImageView>(R.id.image)
                        image.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.image).setImageBitmap(capturedBitmap)
                    }
                })
                previewing = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Centre-crops to a square whose side is the shorter edge; for 1080x1920, cropW is clamped
     * from -420 to 0, cropH = 420 and the result is 1080x1080. Null input gives null.
     */
    fun cropToSquare(bitmap: Bitmap?): Bitmap? {
        var newBitmap: Bitmap? = null
        if (null != bitmap) {
            val width = bitmap.width
            val height = bitmap.height

            val newWidth = if (height > width) width else height
            val newHeight = if (height > width) height - (height - width) else height

            var cropW = (width - height) / 2
            cropW = if (cropW < 0) 0 else cropW

            var cropH = (height - width) / 2
            cropH = if (cropH < 0) 0 else cropH

            newBitmap = Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight)
        }
        return newBitmap
    }

    /**
     * Returns true only when compress succeeds; a compress failure or an exception gives false,
     * and use closes the stream on every path.
     */
    private fun saveBitmap(bitmap: Bitmap, path: String, quality: Int): Boolean {
        val file = File(path)
        try {
            FileOutputStream(file).use { fos ->
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                    fos.flush()
                    //导出成功
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun uploadPhoto() {
        if (capturedBitmap != null) {
            // The current time in milliseconds names a new JPEG in the cache directory.
            val file = SudyApplication.getCachePath() + File.separator + System.currentTimeMillis() + ".jpeg"
            if (!saveBitmap(capturedBitmap!!, file, 100)) {
                postEvent(ShowMessageEvent(resString(R.string.upload_failed)))
                return
            }
            loadingDialog.show()
            val user = currentUser()
            // A user whose is_verify is "2" sends the change request type, any other user sends
            // the first upload type; both use the same category.
            val type = if (user?.is_verify == "2") "change_beauty_verify" else "upload_verify_image"
            ApiClient.uploadFiles(arrayOf(File(file)), UploadVerifyImage(type, "baby_beautiful"), ImageModel::class.java)
                    .subscribe(Consumer {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // failure as well.
                        loadingDialog.dismiss()
                        if (isSuccess(it)) {
                            // Marks the cached user as pending (the change state when is_verify
                            // was "2", otherwise is_verify itself) and saves it through
                            // KeyboardUtils.saveUser.
                            currentUser()?.apply {
                                if (is_verify == "2") {
                                    change_beauty_verify_state = "1"
                                } else {
                                    is_verify = "1"
                                }
                                KeyboardUtils.saveUser(getContext(), currentUser())
                            }
                            // Only the first returned image's URL is sent out in
                            // ImageUploadedEvent.
                            val path = it.data.first().image_url
                            postEvent(ImageUploadedEvent(path))
                            // Finishing after opening the next screen keeps back navigation from
                            // returning to the camera.
                            startActivity(Intent(this, BeautyVerifyPaddingActivity::class.java))
                            finish()
                        } else {
                            postEvent(ShowMessageEvent(resString(R.string.upload_failed)))
                        }
                    }).addTo(disposables)
        }
    }

}

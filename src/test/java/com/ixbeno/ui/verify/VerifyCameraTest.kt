/*
 * Runs the verification photo path end to end. A front camera is registered with ShadowCamera, the
 * seeded user logs in, and the upload button opens the camera activity. A photo is then taken and
 * uploaded, the padding activity follows, and the verify screen finishes. Finally the server's
 * is_verify value is read back to confirm the upload was recorded.
 */
package com.ixbeno.ui.verify

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.View
import android.widget.ImageView
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.UserService
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.ui.register.click
import com.ixbeno.ui.register.closeAll
import com.ixbeno.ui.register.launch
import com.ixbeno.ui.register.next
import com.ixbeno.ui.register.seedUser
import com.ixbeno.ui.register.waitUntil
import com.prilevio.app.activities.kotlin.verify.beauty.BeautyVerifyCameraActivity
import com.prilevio.app.activities.kotlin.verify.beauty.BeautyVerifyPaddingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowCamera

/** The verification photo, taken with the front camera (Robolectric's camera stands in), goes for review. */
@RunWith(RobolectricTestRunner::class)
class VerifyCameraTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun aPhotoTakenAndUploadedGoesForReviewAndThePendingScreenShows() {
        // Registers one front-facing camera, so the camera activity finds a camera to open.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT,
                Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        seedUser("vic@verify.test", "secret1", "b")
        // The test observer subscribes at once; the wait ends when the log-in response has
        // arrived.
        LoginRequest(null, "vic@verify.test", "secret1").request().test().also { waitUntil { it.valueCount() == 1 } }
        val verify = launch(BeautyVerifyActivity::class.java)
        verify.get().click(R.id.upload)
        val camera = next(verify, BeautyVerifyCameraActivity::class.java)
        with(camera.get()) {
            // The preview's surface is ready, as the TextureView reports on a device.
            onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1080)
            // Taking the photo shows the upload layout with the captured image set.
            click(R.id.take)
            assertEquals(View.VISIBLE, findViewById<View>(R.id.uploadLayout).visibility)
            assertNotNull(findViewById<ImageView>(R.id.image).drawable)
            click(R.id.upload)
        }
        next(camera, BeautyVerifyPaddingActivity::class.java)
        assertTrue(verify.get().isFinishing)
        // blockingFirst reads the first value fetched from the server, so this checks the stored
        // state, not the screen.
        assertEquals("1", UserService.fetchCoinNumber().blockingFirst().is_verify)
    }
}

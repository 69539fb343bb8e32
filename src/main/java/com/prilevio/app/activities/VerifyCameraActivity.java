/*
 * Runs a camera preview for camera id 1, cut to a square the width of the screen, and takes a
 * still that is cropped the same way. When the user confirms, the still is saved as a JPEG in the
 * cache path and a CaptureEvent is posted before the screen finishes. The camera is opened in
 * onResume and released in onPause. The preview starts from whichever comes second: the resume
 * with a kept SurfaceTexture, or the texture callback. startCameraPreview stores scaledHeight and
 * previewOffset, and the picture callback reuses them so the saved square matches the visible one.
 */
package com.prilevio.app.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilevio.app.SudyApplication;
import com.prilevio.app.events.CaptureEvent;
import com.prilevio.app.events.EventBus;
import com.ixbeno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VerifyCameraActivity extends BaseActivity implements TextureView.SurfaceTextureListener {
    // height of the preview scaled to the screen width
    int scaledHeight = 0;
    /**
     * Holds the cropped picture from the capture callback until confirm. Null means there is
     * nothing to save yet.
     */
    private Bitmap capturedBitmap;
    private Camera camera;
    private View confirmButton;
    private ImageView previewImage;
    /**
     * Rows cut from the top of the scaled image so that the kept square is centred vertically.
     */
    private int previewOffset;
    private View retakeButton;
    private SurfaceTexture surfaceTexture;
    private View takePicButton;
    private TextureView textureView;

    /** Turns the taken picture into a square of the screen width. */
    class PictureTakenCallback implements Camera.PictureCallback {
        PictureTakenCallback() {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Example: a 1080 px wide screen with scaledHeight 1920 and previewOffset 420 gives a
            // 1080x1920 bitmap, cropped to rows 420 through 1499.
            int cropSize = SudyApplication.getScreenInfo(VerifyCameraActivity.this).getWidth();
            Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Rotates by the sensor orientation of camera 1 and mirrors it horizontally, so the
            // still is upright and flipped like a front-camera preview.
            VerifyCameraActivity.this.capturedBitmap = VerifyCameraActivity.this.correctBitmapOrientation(1, temp);
            VerifyCameraActivity.this.capturedBitmap = Bitmap.createScaledBitmap(VerifyCameraActivity.this.capturedBitmap, cropSize, VerifyCameraActivity.this.scaledHeight, true);
            // This crop needs scaledHeight to be at least cropSize. Otherwise previewOffset is
            // negative and createBitmap throws.
            VerifyCameraActivity.this.capturedBitmap = Bitmap.createBitmap(VerifyCameraActivity.this.capturedBitmap, 0, VerifyCameraActivity.this.previewOffset, cropSize, cropSize);
            VerifyCameraActivity.this.previewImage.setVisibility(View.VISIBLE);
            VerifyCameraActivity.this.previewImage.setImageBitmap(VerifyCameraActivity.this.capturedBitmap);
            // Only the decoded original is recycled. The cropped result stays in capturedBitmap
            // for display and for saving on confirm.
            if (!temp.isRecycled()) {
                temp.recycle();
            }
        }
    }

    /**
     * Orders camera sizes by height alone, ascending. Sizes of equal height compare equal, and
     * Collections.sort keeps their relative order. Elements that are not Camera.Size throw
     * ClassCastException.
     */
    public class SizeComparator implements Comparator {
        public int compareHeight(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.height == rhs.height) {
                return 0;
            }
            if (lhs.height > rhs.height) {
                return 1;
            }
            return -1;
        }

        @Override
        public int compare(Object o, Object o2) {
            return compareHeight((Camera.Size) o, (Camera.Size) o2);
        }
    }

    private Camera openCamera() {
        try {
            // Returns null if the camera cannot be opened for any reason; startCameraPreview then
            // finishes the activity.
            return Camera.open(1);
        } catch (Exception e) {
            return null;
        }
    }

    private void startCameraPreview(SurfaceTexture surface) {
        try {
            // Reached when openCamera failed, so the screen closes instead of showing a blank
            // preview.
            if (this.camera == null) {
                finish();
            } else {
                this.surfaceTexture = surface;
                int width = SudyApplication.getScreenInfo(this).getWidth();
                Camera.Parameters parameters = this.camera.getParameters();
                // Continuous autofocus is requested only when the device lists it, because setting
                // an unsupported mode can make setParameters fail.
                if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                    parameters.setFocusMode("continuous-picture");
                }
                // Picks the smallest preview size at least 800 px high, where height is the
                // sensor's short side. Example: heights 480, 720 and 1080 give 1080; if all are
                // below 800, the smallest is used.
                Camera.Size size = findPreviewSize(parameters.getSupportedPreviewSizes(), 800);
                parameters.setPreviewSize(size.width, size.height);
                // The still must be at least as high as the chosen preview, so it has enough
                // pixels for the same crop.
                Camera.Size pictureSize = findPreviewSize(parameters.getSupportedPictureSizes(), size.height);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                this.camera.setParameters(parameters);
                // Scales the preview's long side to the screen width's aspect. Example: a 1280x720
                // preview on a 1080 px screen gives 1280*1080/720 = 1920, so previewOffset =
                // (1920-1080)/2 = 420.
                this.scaledHeight = (size.width * width) / size.height;
                int height = (size.width * width) / size.height;
                this.previewOffset = (height - width) / 2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                // The negative top margin moves the tall texture view up by previewOffset, so its
                // centred square sits at the top of the layout.
                params.topMargin = -this.previewOffset;
                this.textureView.setLayoutParams(params);
                this.camera.setPreviewTexture(surface);
                // Uses the same camera id as openCamera, so the orientation applies to the camera
                // actually opened.
                setCameraDisplayOrientation(this, 1, this.camera);
                this.camera.startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a JPEG. The result is true only if the picture was compressed and written without error.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        boolean success;
        // Any exception, from opening, compressing, flushing or closing the stream, is turned into
        // a false result. The finally block closes the stream even if compress throws.
        File file = new File(path);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    private void releaseCamera() {
        if (this.camera != null) {
            // The preview callback is cleared before stopping and releasing. Setting camera to
            // null tells onResume to open a new camera.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    private void takePicture() {
        // Only the JPEG callback is supplied. The platform stops the preview after a picture,
        // which is why retake restarts it.
        this.camera.takePicture(null, null, new PictureTakenCallback());
    }

    /**
     * Rotation is applied first, then the horizontal flip for camera 1. The result is always a new
     * bitmap; the input is not changed.
     */
    public Bitmap rotateBitmap(int cameraId, int orientation, Bitmap bm) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        if (cameraId == 1) {
            matrix.postScale(-1.0f, 1.0f);
        }
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    public Bitmap correctBitmapOrientation(int cameraId, Bitmap bm) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return rotateBitmap(cameraId, cameraInfo.orientation, bm);
    }

    /** Smallest size at least as high as maxHeight, else the smallest size. */
    public Camera.Size findPreviewSize(List<Camera.Size> previewSizes, int maxHeight) {
        Collections.sort(previewSizes, new SizeComparator());
        int index = 0;
        for (Camera.Size s : previewSizes) {
            if (s.height >= maxHeight) {
                break;
            }
            index++;
        }
        // index reaches the list size only when no height met the minimum, so the shortest size is
        // used as the fallback.
        if (index == previewSizes.size()) {
            index = 0;
        }
        return previewSizes.get(index);
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The display rotation constants 0 to 3 map to 0, 90, 180 and 270 degrees in the switch
        // below.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
        }
        // Facing 1 is the front camera, whose mirrored preview needs the inverted angle. Example:
        // sensor orientation 270 with degrees 0 gives (360 - 270) % 360 = 90. A back camera with
        // orientation 90 gives (90 - 0 + 360) % 360 = 90.
        if (info.facing == 1) {
            rotation = (360 - ((info.orientation + degrees) % 360)) % 360;
        } else {
            rotation = ((info.orientation - degrees) + 360) % 360;
        }
        camera.setDisplayOrientation(rotation);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm:
                // take_pic clears capturedBitmap before the async callback fills it, so confirm is
                // ignored until the picture is ready.
                if (this.capturedBitmap == null) {
                    return;
                }
                // A millisecond timestamp names each saved file, so repeated confirms do not
                // overwrite each other.
                String capturedPicturePath = SudyApplication.getCachePath() + File.separator + System.currentTimeMillis() + ".jpeg";
                // If saving fails, the screen stays open and nothing is posted or recycled.
                if (!saveBitmap(this.capturedBitmap, capturedPicturePath, 100)) {
                    return;
                }
                // The event carries only the path, so the bitmap can be recycled afterwards
                // without affecting the receiver.
                EventBus.getInstance().post(new CaptureEvent(capturedPicturePath));
                if (!this.capturedBitmap.isRecycled()) {
                    this.capturedBitmap.recycle();
                }
                finish();
                return;
            case R.id.retake_pic:
                this.previewImage.setVisibility(View.GONE);
                this.takePicButton.setVisibility(View.VISIBLE);
                this.retakeButton.setVisibility(View.GONE);
                this.confirmButton.setVisibility(View.GONE);
                // The platform stops the preview after takePicture, so retake has to start it
                // again.
                this.camera.startPreview();
                return;
            case R.id.take_pic:
                this.takePicButton.setVisibility(View.GONE);
                this.retakeButton.setVisibility(View.VISIBLE);
                this.confirmButton.setVisibility(View.VISIBLE);
                this.capturedBitmap = null;
                takePicture();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView, so the layout fills the screen whose width
        // sizes the preview and the crop.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ac_verify_camera);
        this.textureView = (TextureView) findViewById(R.id.texture_view);
        this.previewImage = (ImageView) findViewById(R.id.preview_image);
        this.takePicButton = findViewById(R.id.take_pic);
        this.retakeButton = findViewById(R.id.retake_pic);
        this.confirmButton = findViewById(R.id.confirm);
        this.previewImage.setVisibility(View.GONE);
        // Preview setup waits for onSurfaceTextureAvailable, because the camera needs a texture to
        // draw on.
        this.textureView.setSurfaceTextureListener(this);
        this.takePicButton.setOnClickListener(this);
        this.retakeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.retakeButton.setVisibility(View.GONE);
        this.confirmButton.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is freed on every pause. surfaceTexture is kept so onResume can restart the
        // preview on it.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume surfaceTexture is still null, so the texture callback starts the
        // preview. On later resumes the kept texture is reused directly.
        if (this.camera == null) {
            this.camera = openCamera();
            if (this.surfaceTexture != null) {
                startCameraPreview(this.surfaceTexture);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        startCameraPreview(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture. A new one arrives through
        // onSurfaceTextureAvailable.
        this.surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // A size change reruns the whole setup: parameters, layout size and preview texture.
        startCameraPreview(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

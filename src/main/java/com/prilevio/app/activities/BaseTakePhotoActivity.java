/*
 * Lets a subclass get one image from the camera or the gallery and receive it as a File through
 * onPhotoSelected. openPhotoChooser checks permission first and, if it is missing, requests it;
 * the chooser dialog then opens only when every result is granted. Camera shots come back under
 * request code 0 and gallery picks under code 1. When useOriginalImage returns true, either one
 * goes to a square crop capped at 720x720; otherwise it is re-encoded in place as JPEG on a
 * background task. photoFile carries the current image between capture, the size check and
 * compression.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.PermissionUtils;
import com.ixbeno.R;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.List;

import kotlin.Unit;

/**
 * 拍照或从相册选取图片的基础界面
 */
public abstract class BaseTakePhotoActivity extends BaseActivity {
    /**
     * Set just before the camera starts or from the gallery path, and read later by the size
     * check, the crop and CompressTask, so it must still name the current image when those run.
     */
    protected File photoFile;

    private void cropImage(Uri uri){
        System.gc();
        Runtime.getRuntime().gc();

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.c1));
        options.setMaxBitmapSize(4096);
        // The crop writes to a fresh cache file and reports back through onActivityResult under
        // UCrop.REQUEST_CROP, where the output path is handed to onPhotoSelected.
        UCrop.of(uri, Uri.fromFile(createCropFile()))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(720, 720)
                .start(this);
    }

    /**
     * Receives the final image: the crop output, or photoFile after in-place compression.
     */
    protected abstract void onPhotoSelected(File file);

    /**
     * The default true sends every captured or picked image through the crop screen; returning
     * false skips cropping and compresses photoFile in place instead.
     */
    protected boolean useOriginalImage() {
        return true;
    }

    protected void openPhotoChooser() {
        if (PermissionUtils.hasPermission(this))
            showPhotoSourceDialog();
        else
            PermissionUtils.requestPermission(this);
    }

    private void showPhotoSourceDialog() {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.real_picture, null);
        // Item position 0 starts the camera; any other position opens the gallery picker.
        DialogListExtKt.listItems(dialog, R.array.take_photo, null, null, false, (d, position, text) -> {
                        if (position == 0) {
                            photoFile = createCaptureFile();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri photoUri = FileProvider.getUriForFile(BaseTakePhotoActivity.this, "com.ixbeno.FileProvider", photoFile);
                                intent.putExtra("orientation", 0);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(intent, 0);
                            } else {
                                Uri uri = Uri.fromFile(photoFile);
                                intent.putExtra("orientation", 0);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent, 0);
                            }
                        } else {
                            pickImageFromGallery();
                        }
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    private void pickImageFromGallery() {
        // Image-only, single-type picker with an in-picker camera option; its result arrives under
        // request code 1.
        Matisse.from(this).
                choose(MimeType.ofImage()).
                theme(R.style.Matisse_Sudy).
                countable(false).
                capture(true).
                showSingleMediaType(true).
                imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine()).
                forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 0:
                if (resultCode == RESULT_OK) {
                    // Also true when photoFile is missing or not a regular file, so a capture that
                    // wrote nothing shows the too-small toast instead of cropping.
                    if (isImageTooSmall())
                        showToast(R.string.photo_is_small);
                    else if(useOriginalImage()) {
                        cropImage(Uri.fromFile(photoFile));
                    }else{
                        new CompressTask().execute(photoFile.getAbsolutePath());
                    }
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    // Only the first path and first URI are used; a null or empty path list leaves
                    // path null and shows the load-failure toast.
                    List<String> paths = Matisse.obtainPathResult(data);
                    List<Uri> uris = Matisse.obtainResult(data);

                    String path = null;
                    if (paths != null && paths.size() > 0)
                        path = paths.get(0);

                    if (!TextUtils.isEmpty(path)) {
                        photoFile = new File(path);
                        if(useOriginalImage()) {
                            // Cropping reads the URI Matisse returned, while the compression
                            // branch works on the file path kept in photoFile.
                            cropImage(uris.get(0));
                        }else{
                            new CompressTask().execute(photoFile.getAbsolutePath());
                        }
                    } else {
                        showToast(R.string.failed_to_load_image);
                    }
                }
                break;
            case UCrop.REQUEST_CROP:
                if(resultCode == RESULT_OK){
                    onPhotoSelected(new File(UCrop.getOutput(data).getPath()));
                }

                break;
        }
    }

    /**
     * Shows a loading dialog before starting, compresses on a background thread, then dismisses
     * the dialog and delivers photoFile on the main thread.
     */
    class CompressTask extends AsyncTask{
        private Dialog progressDialog;

        protected Void compressImage(String... params){
            Bitmap bitmap;
            try {
                // Decodes the image and overwrites the same path with JPEG at quality 100; an
                // IOException is only printed and the task still returns null, so onPhotoSelected
                // runs anyway.
                bitmap = KeyboardUtils.decodeFile(params[0]);
                FileOutputStream out = new FileOutputStream(params[0]);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onCompressed(Void aVoid) {
            progressDialog.dismiss();
            // Delivers the field photoFile as it is now, not the path originally passed to
            // execute.
            onPhotoSelected(photoFile);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return compressImage((String) objects[0]);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = KeyboardUtils.createLoadingDialog(BaseTakePhotoActivity.this, R.string.loading);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            onCompressed((Void) o);
        }
    }

    /**
     * Each side must be at least 100 px: a 1080x90 photo gives 90 < 100 and counts as too small.
     */
    private boolean isImageTooSmall() {
        if (photoFile != null && photoFile.exists() && photoFile.isFile()) {
            int[] wh = AppUtils.getImageSize(photoFile.getAbsolutePath());
            return wh[0] < 100.0f || wh[1] < 100.0f;
        }

        return true;
    }

    /** 创建用于保存拍照图片的文件 */
    private File createCaptureFile() {
        return new File(SudyApplication.getCachePath() + "/" +
                System.currentTimeMillis());
    }

    /**
     * Named like the capture file: cache directory plus the current time in milliseconds.
     */
    private File createCropFile(){
        return new File(SudyApplication.getCachePath() + "/" +
                System.currentTimeMillis());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PermissionUtils.REQUEST:
                // A single denied entry stops the dialog; an empty grantResults array leaves
                // confirmed true and opens it.
                boolean confirmed = true;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        confirmed = false;
                        break;
                    }
                }
                if (confirmed) {
                    showPhotoSourceDialog();
                }


                break;
        }
    }
}

/*
 * Lets the user take a verification photo and upload it, then returns the stored image URL to the
 * calling screen. The upload button opens VerifyCameraActivity. That screen sends back the saved
 * file path as a CaptureEvent on the event bus, and the subscriber stores the file and reveals the
 * preview view. The submit menu item posts that file with an upload type picked from the "data"
 * intent extra. On success it finishes with RESULT_OK and the returned URL in "data".
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ApiUrls;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.CaptureEvent;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.model.ImageModel;
import com.prilevio.app.model.UploadVerifyImage;
import com.prilevio.app.utils.AnalyticsUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.ixbeno.R;

import io.reactivex.functions.Consumer;

import java.io.File;

public class VerifyBeautyActivity extends BaseActivity {
    private File imageFile;
    private ImageView previewImage;
    private String uploadType;

    /** Keeps the photo taken in VerifyCameraActivity for the upload. */
    class CaptureEventConsumer implements Consumer<CaptureEvent> {
        CaptureEventConsumer() {
        }

        @Override
        public void accept(CaptureEvent captureEvent) throws Exception {
            // Only the file reference and the view's visibility and enabled state change here; no
            // image is loaded into previewImage.
            VerifyBeautyActivity.this.imageFile = new File(captureEvent.getPath());
            VerifyBeautyActivity.this.previewImage.setVisibility(View.VISIBLE);
            VerifyBeautyActivity.this.previewImage.setEnabled(false);
        }
    }

    private void subscribeCaptureEvent() {
        // Subscribed during onCreate, so the consumer exists before the upload button can open the
        // camera screen. The subscription goes into the inherited disposables container.
        this.disposables.add(EventBus.getInstance().observe(CaptureEvent.class).subscribe(new CaptureEventConsumer()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_verify_beauty);
        this.toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.verify_beauty);
        findViewById(R.id.ac_verify_beauty_upload).setOnClickListener(this);
        findViewById(R.id.ac_verify_beauty_why_verify).setOnClickListener(this);
        this.previewImage = (ImageView) findViewById(R.id.ac_verify_beauty_image);
        // The view stays hidden until the first capture event arrives.
        this.previewImage.setVisibility(View.INVISIBLE);
        // An extra of 2 selects the change request. Any other value, including a missing extra
        // that defaults to 0, selects a first upload.
        if (getIntent().getIntExtra("data", 0) == 2) {
            this.uploadType = "change_beauty_verify";
        } else {
            this.uploadType = "upload_verify_image";
        }
        subscribeCaptureEvent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_edit_info_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_ac_edit_info_photo_submit:
                // With no captured file, submit does nothing but still reports the item as
                // handled.
                if (this.imageFile != null) {
                    final MaterialDialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
                    dialog.show();
                    // Only the first argument varies with uploadType; "baby_beautiful" is sent on
                    // every submit.
                    ApiClient.postReport(new File[]{this.imageFile}, new UploadVerifyImage(this.uploadType, "baby_beautiful"), new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            dialog.dismiss();
                            ImageModel imageModel;
                            try {
                                // The payload is first read as one object. If that throws, the
                                // first element of an array is used, and an empty array makes
                                // get(0) throw inside the catch.
                                imageModel = JSONObject.parseObject(KeyboardUtils.dataOf(response), ImageModel.class);
                            } catch (Exception e) {
                                // the server may also answer with an array of images
                                imageModel = JSONArray.parseArray(KeyboardUtils.dataOf(response), ImageModel.class).get(0);
                            }
                            AnalyticsUtils.logEvent("Beauty_Verify_Submit_Success");
                            Intent intent = new Intent();
                            // The caller reads the uploaded image's URL from the "data" extra of
                            // the result intent.
                            intent.putExtra("data", imageModel.image_url);
                            VerifyBeautyActivity.this.setResult(RESULT_OK, intent);
                            VerifyBeautyActivity.this.finish();
                        }

                        @Override
                        public void onFailure(String title, String errorMessage) {
                            dialog.dismiss();
                            // imageFile is kept on failure, so the user can press submit again
                            // without retaking the photo.
                            ToastUtils.showToast(getMainLayout(), errorMessage);
                        }
                    });
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_verify_beauty_upload:
                // This is started with startActivity rather than for a result, because the photo
                // comes back through the CaptureEvent subscription.
                startActivity(new Intent(this, VerifyCameraActivity.class));
                return;
            case R.id.ac_verify_beauty_why_verify:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("data", ApiUrls.VERIFY_INFO_URL);
                intent.putExtra("title", getString(R.string.why_should_i_verify));
                startActivity(intent);
                return;
            default:
                return;
        }
    }
}

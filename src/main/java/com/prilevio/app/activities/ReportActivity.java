/*
 * Collects a report about a user, moment or answer: the reader ticks reasons from five check
 * boxes, types a remark, may attach up to six images and may block the reported user. Intent
 * extras give the target ids and the report type, and the type decides whether the image slots and
 * the block switch are shown. On submit, the ticked reasons are joined into one string, a
 * blacklist request is fired if the switch is on, and the report is posted either at once or after
 * a background task re-encodes the images into the cache directory. The image slots follow
 * imagePaths through refreshImageViews, which runs after the picker returns and whenever the
 * preview screen broadcasts a removal.
 */
package com.prilevio.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.api.rx.RxApiClient;
import com.prilevio.app.model.AddToBlacklist;
import com.prilevio.app.model.BaseResponse;
import com.prilevio.app.model.Report;
import com.prilevio.app.model.ResponseData;
import com.prilevio.app.utils.PermissionUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.kotlin.ex.ResponseChecker;
import com.prilevio.app.utils.kotlin.ex.UserSession;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ReportActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * The check box and layout arrays are index-aligned: layout i toggles check box i, and check
     * box i maps to entry i of the report_reason_server string array in submitReport, so their
     * order must match that array.
     */
    public static final int[] checkBoxIds = {R.id.ac_report_box_1, R.id.ac_report_box_2, R.id.ac_report_box_3,
            R.id.ac_report_box_4, R.id.ac_report_box_5};
    public static final int[] layoutIds = {R.id.ac_report_layout_1, R.id.ac_report_layout_2, R.id.ac_report_layout_3,
            R.id.ac_report_layout_4, R.id.ac_report_layout_5};
    /**
     * Six image slots, one more than the reason rows; each slot's tag is its own index.
     */
    public static final int[] imageIds = {R.id.ac_report_image_1, R.id.ac_report_image_2,
            R.id.ac_report_image_3, R.id.ac_report_image_4, R.id.ac_report_image_5, R.id.ac_report_image_6};
    private AppCompatCheckBox[] checkBoxes;
    private SimpleDraweeView[] imageViews;
    private EditText descriptionEdit;
    private SwitchCompat blockSwitch;
    private String toUserId, momentId, answerId, reportType;
    private Dialog loadingDialog2;
    /**
     * Paths of the picked images in slot order, so slot i shows imagePaths.get(i); it grows in
     * onActivityResult and shrinks in removeImageReceiver.
     */
    private ArrayList<String> imagePaths;
    /**
     * Both are reset and rebuilt on every submit: reasons holds the joined server reason strings
     * and remark holds the free text.
     */
    private String reasons = "", remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_report_moment);

        Intent intent = getIntent();
        loadingDialog2 = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        toUserId = intent.getStringExtra("TO_USER_ID");
        momentId = intent.getStringExtra("MOMENT_ID");
        answerId = intent.getStringExtra("ANSWER_ID");

        reportType = intent.getStringExtra("REPORT_TYPE");
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        imagePaths = new ArrayList<>();
        checkBoxes = new AppCompatCheckBox[checkBoxIds.length];
        for (int i = 0; i < checkBoxIds.length; ++i) {
            checkBoxes[i] = (AppCompatCheckBox) findViewById(checkBoxIds[i]);
        }

        imageViews = new SimpleDraweeView[imageIds.length];
        for (int i = 0; i < imageIds.length; ++i) {
            imageViews[i] = (SimpleDraweeView) findViewById(imageIds[i]);
            // onClick reads this tag back and compares it with imagePaths.size() to tell the
            // camera slot from a filled slot.
            imageViews[i].setTag(i);
            imageViews[i].setOnClickListener(this);
        }

        for (int i = 0; i < layoutIds.length; ++i) {
            findViewById(layoutIds[i]).setOnClickListener(this);
            // The tag is the row index, used in onClick to pick the matching check box.
            findViewById(layoutIds[i]).setTag(i);
        }

        descriptionEdit = (EditText) findViewById(R.id.ac_report_edit_text);
        blockSwitch = (SwitchCompat) findViewById(R.id.ac_report_switch);

        IntentFilter intent2 = new IntentFilter("ACTION_SELECT_REMOVE_IMAGE_PREVIEW");
        // The receiver is registered here and unregistered in onDestroy; it drops a path when the
        // preview screen deletes an image.
        LocalBroadcastManager.getInstance(this).registerReceiver(removeImageReceiver, intent2);

        findViewById(R.id.ac_report_submit).setOnClickListener(this);
        findViewById(R.id.ac_report_switch_layout).setOnClickListener(this);

        View scrollView = findViewById(R.id.ac_report_scroll_view);
        // A press anywhere in the scroll area hides the keyboard; returning false leaves the touch
        // to the scroll view, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard(ReportActivity.this, descriptionEdit);
                }
                return false;
            }
        });

        // Moments and answers are reported without images and without blocking the user
        if (reportType.equals("moment") || reportType.equals("sudytalks_answer")) {
            findViewById(R.id.ac_report_upload_text).setVisibility(View.GONE);
            for (SimpleDraweeView imageView : imageViews) {
                imageView.setVisibility(View.GONE);
            }

            findViewById(R.id.ac_report_switch_layout).setVisibility(View.GONE);
            setToolbarTitle(R.string.report);
            blockSwitch.setChecked(false);

        } else {
            setToolbarTitle(R.string.report_and_block);
            // Every other report type starts with blocking switched on; the reader can still flip
            // it through its row.
            blockSwitch.setChecked(true);
            ((TextView) findViewById(R.id.block_him)).setText("* " + UserSession.getString(R.string.block_him));
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_report_image_1:
            case R.id.ac_report_image_2:
            case R.id.ac_report_image_3:
            case R.id.ac_report_image_4:
            case R.id.ac_report_image_5:
            case R.id.ac_report_image_6: {
                // A slot whose index equals the number of picked images is the camera slot. With
                // two images picked, slot 2 opens the picker, while slots 0 and 1 open the preview
                // at that index. Without permission it asks first, and onRequestPermissionsResult
                // opens the picker once it is granted.
                int pos = (int) v.getTag();
                if (pos == imagePaths.size()) {
                    if (PermissionUtils.hasPermission(this)) {
                        openPhotoPicker();
                    } else {
                        PermissionUtils.requestPermission(this);
                    }
                } else {
                    previewImage(pos);
                }
                break;
            }
            case R.id.ac_report_submit: {
                submitReport();
                break;
            }
            case R.id.ac_report_switch_layout: {
                // Tapping anywhere on the row flips the switch, not only the switch itself.
                blockSwitch.setChecked(!blockSwitch.isChecked());
                break;
            }
            case R.id.ac_report_layout_1:
            case R.id.ac_report_layout_2:
            case R.id.ac_report_layout_3:
            case R.id.ac_report_layout_4:
            case R.id.ac_report_layout_5: {
                int pos = (int) v.getTag();
                // Flips the check box that shares this row's index.
                checkBoxes[pos].setChecked(!checkBoxes[pos].isChecked());
            }

            default:
        }
    }

    /** Opens the form about a user and, for those types, one of the user's answers or stories. */
    public static void start(Context context, String type, String userId, String answerId, String storyId) {
        // MOMENT_ID is not put here, so momentId stays null for reports started through this
        // method; null arguments pass through as null extras.
        context.startActivity(new Intent(context, ReportActivity.class).putExtra("REPORT_TYPE", type)
                .putExtra("TO_USER_ID", userId).putExtra("ANSWER_ID", answerId).putExtra("STORY_ID", storyId));
    }

    private void openPhotoPicker() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Tells the picker how many images are already chosen; request code 11 is matched in
        // onActivityResult.
        intent.putExtra("TYPE", 3);
        intent.putExtra("data", imagePaths.size());
        startActivityForResult(intent, 11);
    }

    private void previewImage(int pos) {
        Intent intent = new Intent(this, PostMomentPreviewActivity.class);
        // The preview gets the whole list and the tapped index; any removal made there comes back
        // through the local broadcast.
        intent.putExtra("data", imagePaths);
        intent.putExtra("INDEX", pos);
        startActivity(intent);
    }

    private void submitReport() {
        reasons = "";
        remark = "";

        // Entry i of this array is the server reason for check box i.
        String[] arrays = getResources().getStringArray(R.array.report_reason_server);
        boolean checked = false;
        for (int i = 0; i < checkBoxes.length; ++i) {
            if (checkBoxes[i].isChecked()) {
                reasons += arrays[i];
                reasons += ", ";
                checked = true;
            }
        }

        if (!checked) {
            ToastUtils.showToast(getMainLayout(), R.string.please_input_reason);
            return;
        } else {
            // Drops the trailing ", ". With boxes 1 and 3 ticked, "A, C, " becomes "A, C".
            reasons = reasons.substring(0, reasons.length() - 2);
        }

        // An empty text field leaves remark as an empty string.
        if (descriptionEdit.getEditableText() != null) {
            remark = descriptionEdit.getEditableText().toString();
        }

        uploadReport();
    }

    private void uploadReport() {
        loadingDialog2.show();

        if (blockSwitch.isChecked()) {
            // The block request runs beside the report and is not awaited; only when the response
            // checks out is notifyBlocked called for the target user, and no message is shown
            // either way.
            RxApiClient.INSTANCE.request(new AddToBlacklist(getCurrentUser().user_id, toUserId),
                    BaseResponse.class).doOnNext(new Consumer<ResponseData<BaseResponse>>() {
                @Override
                public void accept(ResponseData<BaseResponse> response) throws Exception {
                    if (ResponseChecker.check(response)) {
                        KeyboardUtils.notifyBlocked(ReportActivity.this, toUserId);
                    }
                }
            }).subscribe();
        }

        // With no images the report is posted at once with an empty file array; otherwise the
        // compression task posts it from onPostExecute once the files are written.
        if (imagePaths.size() == 0) {
            File[] files = new File[imagePaths.size()];
            for (int i = 0; i < imagePaths.size(); ++i) {
                files[i] = new File(imagePaths.get(i));
            }
            sendReport(files);
        } else {
            new CompressImagesTask(imagePaths).execute();
        }
    }

    private void sendReport(File[] files) {
        Report report = new Report(toUserId, momentId, answerId, reportType, reasons, remark);
        // The story id is read straight from the intent because the Report constructor takes no
        // story id.
        report.story_id = getIntent().getStringExtra("STORY_ID");
        ApiClient.postReport(files, report, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The loading dialog is dismissed on both outcomes, but the screen closes only
                // when the server response counts as success.
                loadingDialog2.dismiss();
                if (KeyboardUtils.isSuccess(response)) {
                    showToast(R.string.report_success);
                    finish();
                } else {
                    ToastUtils.showToast(getMainLayout(), R.string.report_failed);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                loadingDialog2.dismiss();
                ToastUtils.showToast(getMainLayout(), R.string.report_failed);
            }
        });
    }

    // Re-encodes the picked images as JPEG files in the cache directory, then sends the report
    class CompressImagesTask extends AsyncTask<Void, Void, ArrayList<String>> {
        /**
         * Holds the same list object as imagePaths, since the reference is passed, not a copy.
         */
        private ArrayList<String> paths;

        public CompressImagesTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            File[] files = new File[strings.size()];
            for (int i = 0; i < strings.size(); ++i) {
                files[i] = new File(strings.get(i));
            }
            sendReport(files);
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // An image that cannot be opened or written is skipped, so the result can hold fewer
            // paths than the input and the report still goes out with the rest.
            ArrayList<String> cachePaths = new ArrayList<>();
            for (String path : paths) {
                try {
                    Bitmap bm = KeyboardUtils.decodeFile(path);
                    String newPath = newCompressedPath();
                    FileOutputStream out = new FileOutputStream(newPath);
                    try {
                        // Re-encodes as JPEG at quality 90 regardless of the source format.
                        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        // Closing in finally releases the stream even when compress throws.
                        out.close();
                    }
                    cachePaths.add(newPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return cachePaths;
        }

        private String newCompressedPath() {
            // Each file is named by the current time in milliseconds under the app cache path,
            // with no extension.
            return SudyApplication.getCachePath() + "/" + System.currentTimeMillis();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard on any touch routed here; returning false lets the event carry on to
        // the view.
        KeyboardUtils.hideKeyboard(this, descriptionEdit);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picker opens only when the helper reports that the requested permission was granted.
        if (PermissionUtils.onRequestResult(requestCode, permissions, grantResults)) {
            openPhotoPicker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 matches the request in openPhotoPicker; new paths are appended to the existing list
        // rather than replacing it.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("data");
            imagePaths.addAll(paths);
            refreshImageViews();
        }
    }

    private void refreshImageViews() {
        // With no images, slot 0 becomes the camera button and the other five are hidden.
        if (imagePaths == null || imagePaths.size() == 0) {
            imageViews[0].setVisibility(View.VISIBLE);
            imageViews[0].getHierarchy().setPlaceholderImage(R.mipmap.ic_moment_photo_camera);
            imageViews[0].setImageURI(KeyboardUtils.getResourceUri(R.mipmap.ic_moment_photo_camera));
            for (int i = 1; i < imageViews.length; ++i) {
                imageViews[i].setVisibility(View.GONE);
            }
            return;
        }

        int index = 0;
        // Bounded by both sizes so paths beyond the sixth are never shown. With three images,
        // slots 0 to 2 show thumbnails, slot 3 becomes the camera slot and slots 4 and 5 are
        // hidden; with six images every slot is a thumbnail and no camera slot remains.
        for (index = 0; index < imagePaths.size() && index < imageViews.length; ++index) {
            imageViews[index].setVisibility(View.VISIBLE);
            loadThumbnail(index);
        }

        // The slot after the last picked image becomes the camera button
        if (index < imageViews.length) {
            imageViews[index].setVisibility(View.VISIBLE);
            imageViews[0].getHierarchy().setPlaceholderImage(R.mipmap.ic_moment_photo_camera);
            imageViews[index].setImageURI(KeyboardUtils.getResourceUri(R.mipmap.ic_moment_photo_camera));
            index += 1;
        }

        for (; index < imageViews.length; ++index) {
            imageViews[index].setVisibility(View.GONE);
        }
    }

    private void loadThumbnail(int index) {
        imageViews[index].getHierarchy().setPlaceholderImage(R.mipmap.ic_moment_photo_camera);

        // The file is decoded at about 192 by 192 pixels, so large photos do not load at full size
        // into a thumbnail.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(imagePaths.get(index))))
                .setResizeOptions(new ResizeOptions(192, 192)).build();

        PipelineDraweeController seller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(imageViews[index].getController()).setImageRequest(request).build();
        imageViews[index].setController(seller);
    }

    private BroadcastReceiver removeImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_SELECT_REMOVE_IMAGE_PREVIEW".equals(intent.getAction())) {
                String path = intent.getStringExtra("data");
                // Removes the first entry equal to the broadcast path, then redraws the slots so
                // the camera slot moves back one place.
                imagePaths.remove(path);
                refreshImageViews();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(removeImageReceiver);
    }
}

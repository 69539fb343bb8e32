/*
 * Collects a profile photo and a signature text, then submits them in one of three flows picked by
 * the integer "data" extra. In mode 22 the photo is uploaded first and then a PaddenInfo built
 * from the other intent extras is sent, after which MainActivity is opened. In modes 23 and 24 the
 * signature is sent on a copy of the current user's info, then uploadAvatar uploads the chosen
 * photo, if any, and the activity finishes with the photo path as its result. The static
 * lastPhotoFile and savedSignature hold a draft across instances: finish() writes them and a later
 * mode-22 onCreate reads them back. Photos arrive through the base class, which calls
 * onPhotoSelected after openPhotoChooser.
 */
package com.prilevio.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.network.ResponseCallback;
import com.prilevio.app.model.ImageModel;
import com.prilevio.app.model.PaddenInfo;
import com.prilevio.app.model.User;
import com.prilevio.app.model.ImageUrl;
import com.prilevio.app.model.UploadModel;
import com.prilevio.app.utils.KeyboardUtils;
import com.ixbeno.ui.MainActivity;
import java.util.Collections;
import com.prilevio.app.utils.Analytics;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.views.MultiLineDoneEditText;
import com.ixbeno.R;

import java.io.File;
import java.util.List;

public class EditInfoPhotoActivity extends BaseTakePhotoActivity {
    private SimpleDraweeView photoView;
    private MultiLineDoneEditText signatureInput;

    /**
     * Flow selector. 22 requires a photo and builds full info from extras, 23 prefills from the
     * current user, and 24 reads the extras, requires a photo and sets is_edit_info.
     */
    private int mode;
    private String name;
    private String income;
    private boolean isCompanyType;
    private boolean isMale;
    private String birthday;
    private String occupation;

    /**
     * The chosen photo. It is null until onPhotoSelected runs or a mode-22 start restores
     * lastPhotoFile, and the submit checks and uploadAvatar branch on that null.
     */
    private File photoFile2;
    /**
     * Static, so it outlives this instance; finish() overwrites it on every exit, including back
     * navigation.
     */
    public static File lastPhotoFile;
    /**
     * These start as "" but getStringExtra in modes 22 and 24 replaces them, giving null for any
     * extra the caller did not put.
     */
    private String country = "";
    private String state = "";
    private String city = "";
    private String sexFilter = "";

    public static String savedSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_info_photo);
        setToolbarTitle(R.string.base_information);
        toolbar.setNavigationIcon(R.mipmap.btn_back);

        photoView = (SimpleDraweeView) findViewById(R.id.ac_edit_info_photo_photo);
        findViewById(R.id.ac_edit_info_photo_take_photo).setOnClickListener(this);

        signatureInput = (MultiLineDoneEditText) findViewById(R.id.ac_edit_info_photo_description);

        Intent intent = getIntent();
        // When the extra is absent the default of 22 runs the first-time flow.
        mode = intent.getIntExtra("data", 22);
        if (mode == 22 || mode == 24) {
            name = intent.getStringExtra("name");
            income = intent.getStringExtra("income");
            isCompanyType = intent.getBooleanExtra("type", false);
            isMale = intent.getBooleanExtra("sex", false);
            birthday = intent.getStringExtra("birthday");
            occupation = intent.getStringExtra("occupation");
            country = intent.getStringExtra("COUNTRY");
            state = intent.getStringExtra("STATE");
            city = intent.getStringExtra("city");
            sexFilter = intent.getStringExtra("sexFilter");


            // Only mode 22 restores the draft; mode 24 reads the same extras but starts with no
            // photo.
            if (mode == 22) {
                if (lastPhotoFile != null) {
                    photoFile2 = lastPhotoFile;
                    photoView.setImageURI(Uri.fromFile(photoFile2));
                }
                if (!TextUtils.isEmpty(savedSignature)) {
                    signatureInput.setText(savedSignature);
                }
            }
        }

        if (mode == 23) {
            signatureInput.setText(getCurrentUser().signature);
            // Places the cursor after the prefilled signature.
            signatureInput.setSelection(getCurrentUser().signature.length());
            if (!TextUtils.isEmpty(getCurrentUser().avatar)) {
                photoView.setImageURI(Uri.parse(getCurrentUser().avatar));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_edit_info_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_ac_edit_info_photo_submit:
                // Mode 22 checks the photo before the signature, so a missing photo is reported
                // first.
                if (mode == 22) {
                    if (photoFile2 == null) {
                        ToastUtils.showToast(getMainLayout(), R.string.please_upload_your_photo);
                        // Returning false keeps the activity open so the user can correct the
                        // input.
                        return false;
                    }
                    Editable editable = signatureInput.getEditableText();
                    if (editable == null || TextUtils.isEmpty(editable.toString())) {
                        ToastUtils.showToast(getMainLayout(), R.string.please_input_signature);
                        return false;
                    }
                    String temp = AppUtils.filterText(editable.toString());
                    User user = SudyApplication.getCurrentUser();
                    int age = KeyboardUtils.ageOf(birthday);
                    // Income goes into exactly one of two slots. For example, with isCompanyType
                    // true and income "X", income2 is "X" and income1 is ""; income2 is passed
                    // before the signature and income1 after it.
                    String income1 =  isCompanyType ? "" : income;
                    String income2 = isCompanyType ? income : "";
                    PaddenInfo info = new PaddenInfo(user.user_id, isCompanyType, name, age, isMale,
                            country, state, city, occupation,
                            income2, temp, income1, birthday, "0", sexFilter);
                    submitPaddenInfo(info);
                } else {
                    Editable editable = signatureInput.getEditableText();
                    if (editable == null || TextUtils.isEmpty(editable.toString())) {
                        ToastUtils.showToast(getMainLayout(), R.string.please_input_signature);
                        return false;
                    }
                    String temp = AppUtils.filterText(editable.toString());
                    // Mode 24 checks the signature before the photo, the reverse of mode 22, and
                    // mode 23 needs no photo at all.
                    if (mode == 24) {
                        if (photoFile2 == null) {
                            ToastUtils.showToast(getMainLayout(), R.string.please_upload_your_photo);
                            return false;
                        }
                    }
                    submitSignature(temp);
                }
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * When dismiss is true the caller's dialog is already showing, so it is not shown again. Both
     * branches set is_certified to "1", save the user and finish with a result; the upload branch
     * also replaces the first image with the new avatar.
     */
    private void uploadAvatar(final MaterialDialog dialog, boolean dismiss) {
        if (photoFile2 != null) {
            if (!dismiss) dialog.show();
            ApiClient.upload(new File[] {photoFile2}, new UploadModel(UploadModel.UPLOAD_AVATAR), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    dialog.dismiss();
                    // The single parsed object is wrapped in a one-element list, so the checks
                    // below only guard against the parsed element being null.
                    List<ImageModel> imageModels = Collections.singletonList(JSONObject.parseObject(KeyboardUtils.dataOf(response), ImageModel.class));
                    if (imageModels != null && imageModels.size() > 0 && imageModels.get(0) != null) {
                        getCurrentUser().setAvatar(imageModels.get(0).image_url);
                        //remove old image and replace it with new one
                        if (getCurrentUser().images != null && getCurrentUser().images.size() > 0)
                            getCurrentUser().deleteImage(null, getCurrentUser().images.get(0).image_id);
                        getCurrentUser().addImage(null, 0, new ImageUrl("", getCurrentUser().avatar));
                        getCurrentUser().is_certified = "1";
                        KeyboardUtils.saveUser(EditInfoPhotoActivity.this, getCurrentUser());
                        // This sets the result and finishes, yet the broadcasts below are still
                        // sent because finish() does not stop the callback.
                        showPhotoSourceDialog();
                        LocalBroadcastManager.getInstance(EditInfoPhotoActivity.this)
                                .sendBroadcast(new Intent("ACTION_CHANGE_AVATAR"));
                        LocalBroadcastManager.getInstance(EditInfoPhotoActivity.this)
                                .sendBroadcast(new Intent("ACTION_UNAVAILABLE_PROFILE_ACTIVITY"));
                    } else {
                        ToastUtils.showToast(getMainLayout(), R.string.register_failed);
                    }
                }

                @Override
                public void onFailure(String response, String msg) {
                    dialog.dismiss();
                    ToastUtils.showToast(getMainLayout(), msg);
                }
            }, null);
        } else {
            // Without a photo the dialog may still be visible from submitSignature, so it is
            // closed before finishing.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            getCurrentUser().is_certified = "1";
            KeyboardUtils.saveUser(this, getCurrentUser());
            showPhotoSourceDialog();
        }
    }

    /**
     * Two chained requests: the photo upload runs first and the info request only starts after it
     * succeeds. The upload response is kept in the closure and parsed after the info request
     * succeeds. If the info request fails, the photo is already uploaded but the local user is not
     * updated.
     */
    private void submitPaddenInfo(final PaddenInfo info) {
        final MaterialDialog dialog = KeyboardUtils.createLoadingDialog(EditInfoPhotoActivity.this, R.string.loading);
        // Stops a touch outside the dialog from dismissing it while the requests run.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ApiClient.upload(new File[] {photoFile2}, new UploadModel(UploadModel.UPLOAD_AVATAR), new ResponseCallback() {
            @Override
            public void onSuccess(final String response) {

                ApiClient.request(info, new ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        User user = SudyApplication.getCurrentUser();
                        user.paddenInfo(info);
                        Analytics.logEvent("PaddenInfoSuccess");
                        dialog.dismiss();
                        List<ImageModel> imageModels = Collections.singletonList(JSONObject.parseObject(KeyboardUtils.dataOf(response), ImageModel.class));
                        if (imageModels != null && imageModels.size() > 0 && imageModels.get(0) != null) {
                            user.setAvatar(imageModels.get(0).image_url);
                            // This flow marks the user "2", while uploadAvatar marks "1".
                            user.is_certified = "2";
                            // The avatar is added as an image only when the user has none, so
                            // existing images are kept.
                            if (user.images == null || user.images.size() == 0) {
                                user.addImage(EditInfoPhotoActivity.this, new ImageUrl("", user.avatar));
                            }
                            Intent intent = new Intent(EditInfoPhotoActivity.this, MainActivity.class);
                            intent.putExtra("loading", false);
                            intent.putExtra("FIRST_ENTER", true);
                            // If MainActivity is already in the task, the activities above it,
                            // including this one, are cleared; this flow never calls finish()
                            // itself.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getMainLayout(), R.string.register_failed);
                        }
                    }

                    @Override
                    public void onFailure(String result, String msg) {
                        dialog.dismiss();
                        ToastUtils.showToast(getMainLayout(), msg);
                    }
                });
            }

            @Override
            public void onFailure(String response, String msg) {
                ToastUtils.showToast(getMainLayout(), msg);
                dialog.dismiss();
            }
        }, null);
    }

    private void submitSignature(String signature) {
        // Starts from the current user's info so only the signature, and is_edit_info in mode 24,
        // differ.
        final PaddenInfo info = new PaddenInfo(getCurrentUser());
        final MaterialDialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        info.setSignature(signature);
        if (mode == 24) {
            info.is_edit_info = "1";
        }
        ApiClient.request(info, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A transport-level success can still carry a failure body, which is reported as
                // register_failed.
                if (KeyboardUtils.isSuccess(response)) {
                    Analytics.logEvent("PaddenInfoSuccess");
                    getCurrentUser().paddenInfo(info);
                    // Passes true because the dialog shown above is still open and uploadAvatar
                    // closes it.
                    uploadAvatar(dialog, true);
                } else {
                    dialog.dismiss();
                    ToastUtils.showToast(getMainLayout(), R.string.register_failed);
                }
            }

            @Override
            public void onFailure(String response, String msg) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), msg);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_edit_info_photo_take_photo:
                openPhotoChooser();
                break;
            default:
                break;
        }
    }

    private void showPhotoSourceDialog() {
        Intent intent = new Intent();
        // An empty string is returned when no photo was chosen, for example in mode 23.
        intent.putExtra("data", photoFile2 != null ? photoFile2.getAbsolutePath() : "");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPhotoSelected(File photoFile) {
        // Holding the file here lets the submit checks and uploads see it, and it feeds the draft
        // saved in finish().
        photoFile2 = photoFile;
        photoView.setImageURI(Uri.fromFile(photoFile));
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish saves the current photo and filtered signature as the draft, even after a
        // successful submit; empty text stores "" so onCreate skips restoring it.
        lastPhotoFile = photoFile2;
        Editable editable = signatureInput.getEditableText();
        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
            savedSignature = AppUtils.filterText(editable.toString());
        } else {
            savedSignature = "";
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view consumed, so tapping blank space on
        // ACTION_DOWN closes the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(this, signatureInput);
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Takes the user through two-step income verification: an identity photo, then an income photo,
 * both picked through the inherited photo chooser and uploaded together. isIdentityStep routes
 * each chosen photo. The first one flips the ViewFlipper to step two and restyles the step
 * indicator, and each later one replaces incomePhoto. Before the chooser opens, the user's
 * net_assets must be one of the income choice values. Otherwise a dialog offers to load the
 * profile details and open EditProfileActivity. Submit checks that both files are present before
 * uploading.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.AppUrls;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.ProfileUser;
import com.prilevio.app.model.SudyDetail;
import com.prilevio.app.model.SudyDetailResp;
import com.prilevio.app.model.UploadVerifyImage;
import com.prilevio.app.utils.Analytics;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.kotlin.Choices.ChoiceLists;
import com.ixbeno.ui.me.EditProfileActivity;
import android.support.v4.content.ContextCompat;
import com.ixbeno.R;

import java.io.File;

public class VerifyIncomeActivity extends BaseTakePhotoActivity {
    private ViewFlipper flipper;
    private File identityPhoto;
    private TextView identityStatus;
    private ImageView identityTextImage;
    private boolean isIdentityStep;
    private File incomePhoto;
    private TextView step1Text;
    private TextView step2Text;
    private View stepContainer;

    /**
     * Applies bold (StyleSpan style 1) to the first occurrence of compareText, with flag 33
     * meaning SPAN_EXCLUSIVE_EXCLUSIVE. Example: "Upload a photo ID" with "photo ID" is bold over
     * 9 to 17. If the phrase is absent, indexOf gives -1, setSpan throws, and plain text is
     * returned.
     */
    private SpannableString highlightText(String originalText, String compareText) {
        try {
            SpannableString spannable = new SpannableString(originalText);
            spannable.setSpan(new StyleSpan(1), originalText.indexOf(compareText), originalText.indexOf(compareText) + compareText.length(), 33);
            return spannable;
        } catch (Exception e) {
            return new SpannableString(originalText);
        }
    }

    /**
     * If the second phrase is absent, the first span is still kept, because the same builder is
     * returned from the catch.
     */
    private SpannableStringBuilder highlightTexts(String originalText, String compareText, String compareText2) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(originalText);
        try {
            spannable.setSpan(new StyleSpan(1), originalText.indexOf(compareText), originalText.indexOf(compareText) + compareText.length(), 33);
            spannable.setSpan(new StyleSpan(1), originalText.indexOf(compareText2), originalText.indexOf(compareText2) + compareText2.length(), 33);
            return spannable;
        } catch (Exception ee) {
            return spannable;
        }
    }

    private void initNoteTexts() {
        TextView identityNote1 = (TextView) findViewById(R.id.ac_verify_income_identity_note_1);
        TextView identityNote2 = (TextView) findViewById(R.id.ac_verify_income_identity_note_2);
        ((TextView) findViewById(R.id.ac_verify_income_income_step_2_title)).setText(highlightTexts(getString(R.string.verify_income_note_3), "annual income", "net assets"));
        identityNote1.setText(highlightText(getString(R.string.verify_income_note), "photo ID"));
        identityNote2.setText(highlightText(getString(R.string.ensure_that_your_profile), "comparable"));
    }

    @Override
    protected boolean useOriginalImage() {
        return false;
    }

    @Override
    protected void onPhotoSelected(File imageFile) {
        // Example: the first photo arrives with isIdentityStep true. It becomes identityPhoto and
        // the screen moves to step two. The next photo goes to incomePhoto.
        if (this.isIdentityStep) {
            this.flipper.showNext();
            this.isIdentityStep = false;
            this.identityPhoto = imageFile;
            // Recolours the two step labels and swaps the background image, so step two is marked
            // as current.
            this.step1Text.setTextColor(ContextCompat.getColor(this, R.color.c6));
            this.step2Text.setTextColor(ContextCompat.getColor(this, R.color.c1));
            this.stepContainer.setBackgroundResource(R.mipmap.tab_verify_income_bg_2);
            // The identity control now shows the edit label. Clicking it again opens the chooser,
            // whose result now fills incomePhoto.
            this.identityStatus.setText(R.string.verify_income_edit);
            return;
        }
        this.incomePhoto = imageFile;
        // The image view is shown once an income photo exists; its bitmap is not changed here.
        this.identityTextImage.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_edit_info_photo, menu);
        // Returns whatever the base class returns instead of always returning true.
        return super.onCreateOptionsMenu(menu);
    }

    private void uploadVerifyImages() {
        final MaterialDialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        // Files are sent identity first, then income, under the fixed type "upload_verify_image"
        // and "daddy_income".
        ApiClient.postReport(new File[]{this.identityPhoto, this.incomePhoto}, new UploadVerifyImage("upload_verify_image", "daddy_income"), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                // A transport success can still carry an unsuccessful body. That case shows
                // upload_failed and keeps the screen open with both photos.
                if (KeyboardUtils.isSuccess(response)) {
                    Analytics.logEvent("Income_Verify_Submit_Success");
                    Intent intent = new Intent();
                    VerifyIncomeActivity.this.setResult(RESULT_OK, intent);
                    VerifyIncomeActivity.this.finish();
                    return;
                }
                ToastUtils.showToast(getMainLayout(), R.string.upload_failed);
            }

            @Override
            public void onFailure(String title, String message) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), message);
            }
        });
    }

    /** Asks the user to complete the profile first and opens the profile editor. */
    private void showCompleteProfileDialog() {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(R.string.before_you_can_verify, null, null);
        dialog.negativeButton(R.string.not_now, null, null);
        // The listener is a Kotlin function, so the lambda has to return Unit.INSTANCE.
        dialog.positiveButton(R.string.ok, null, md -> {
                final Dialog d = KeyboardUtils.createLoadingDialog(VerifyIncomeActivity.this, R.string.loading);
                d.show();
                // The current user's id fills both of the first two arguments, followed by the
                // user's type and coordinates.
                ApiClient.request(new SudyDetail(VerifyIncomeActivity.this.getCurrentUser().user_id, VerifyIncomeActivity.this.getCurrentUser().user_id, VerifyIncomeActivity.this.getCurrentUser().type, VerifyIncomeActivity.this.getCurrentUser().longitude, VerifyIncomeActivity.this.getCurrentUser().latitude), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        d.dismiss();
                        // The parsed details are paired with the current user in a ProfileUser and
                        // passed to EditProfileActivity under "PROFILE_USER". This screen stays
                        // open underneath.
                        SudyDetailResp sudyDetailResp = JSONObject.parseObject(KeyboardUtils.dataOf(response), SudyDetailResp.class);
                        ProfileUser user = new ProfileUser();
                        user.user = VerifyIncomeActivity.this.getCurrentUser();
                        user.sudyDetail = sudyDetailResp;
                        Intent intent = new Intent(VerifyIncomeActivity.this, EditProfileActivity.class);
                        intent.putExtra("PROFILE_USER", user);
                        VerifyIncomeActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onFailure(String title, String message) {
                        // The loading dialog is closed on failure as well, so the screen is not
                        // left blocked.
                        ToastUtils.showToast(getMainLayout(), R.string.load_failed);
                        d.dismiss();
                    }
                });
                return kotlin.Unit.INSTANCE;
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_ac_edit_info_photo_submit:
                // The identity photo is checked first, so with neither photo set only the identity
                // message appears.
                if (this.identityPhoto == null) {
                    ToastUtils.showToast(getMainLayout(), R.string.upload_identity);
                } else if (this.incomePhoto == null) {
                    ToastUtils.showToast(getMainLayout(), R.string.upload_income);
                } else {
                    uploadVerifyImages();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_verify_income);
        setToolbarTitle(R.string.verify_income);
        this.toolbar.setNavigationIcon(R.mipmap.btn_back);
        this.flipper = (ViewFlipper) findViewById(R.id.ac_verify_income_flipper);
        this.identityStatus = (TextView) findViewById(R.id.ac_verify_income_identity);
        this.identityTextImage = (ImageView) findViewById(R.id.ac_verify_income_identity_image);
        this.step1Text = (TextView) findViewById(R.id.ac_verify_income_step_1);
        this.step2Text = (TextView) findViewById(R.id.ac_verify_income_step_2);
        this.stepContainer = findViewById(R.id.ac_verify_income_step);
        this.identityStatus.setOnClickListener(this);
        findViewById(R.id.ac_verify_income_why_verify).setOnClickListener(this);
        // Every new instance starts at the identity step, so the first chosen photo becomes
        // identityPhoto.
        this.isIdentityStep = true;
        initNoteTexts();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_verify_income_identity:
                // net_assets must be non-empty and one of the income values. Otherwise the
                // user is sent to complete the profile instead of choosing a photo.
                if (TextUtils.isEmpty(getCurrentUser().net_assets) || !ChoiceLists.INSTANCE.incomeValues().contains(getCurrentUser().net_assets)) {
                    showCompleteProfileDialog();
                    return;
                } else {
                    openPhotoChooser();
                    return;
                }
            case R.id.ac_verify_income_why_verify:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("data", AppUrls.VERIFY_INFO_URL);
                intent.putExtra("title", getString(R.string.why_verify));
                startActivity(intent);
                return;
            default:
                return;
        }
    }
}

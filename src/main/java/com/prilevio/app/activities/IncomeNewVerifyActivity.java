/*
 * Shows the current user's income verification status and lets them submit a new request or clear
 * a rejected one. onCreate binds the views, then loadVerifyStatus fetches the status into
 * verifyResult, and refreshViewState picks one of three view layouts from its is_verify code. A
 * rejected status also opens a dialog whose button asks the server to abandon the request, then
 * resets the cached result and the saved user to unverified. Returning OK from the submit screen
 * with request code 1 marks the status pending locally without a server call. Both the abandon
 * path and the submit path announce the change with the same local broadcast.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ApiUrls;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.AbandonIncomeVerify;
import com.prilevio.app.model.GetIncomeVerify;
import com.prilevio.app.model.GetIncomeVerifyR;
import com.prilevio.app.utils.LocaleUtils;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.ixbeno.R;

import java.util.Calendar;
import java.util.HashMap;

public class IncomeNewVerifyActivity extends BaseActivity {

    private View verifyLayout;

    private View noneImageView;
    private SimpleDraweeView verifyImage;
    /**
     * Last known status, either parsed from the server or set locally; it stays null until
     * loadVerifyStatus succeeds or onActivityResult creates it.
     */
    private GetIncomeVerifyR verifyResult;

    private View pendingLayout;

    private View verifyButton;
    private TextView verifyText;

    /**
     * Maps the user's net_assets label to a badge image; both badge layouts check containsKey
     * first, so a label missing from the table leaves the image view's current picture in place.
     */
    private static HashMap<String, Integer> netAssetsImages;

    static {
        netAssetsImages = new HashMap<>();
        netAssetsImages.put("$1M+", R.mipmap.ic_income_new_verify_1m);
        netAssetsImages.put("$500K+", R.mipmap.ic_income_new_verify_500k);
        netAssetsImages.put("$350K+", R.mipmap.ic_income_new_verify_350k);
        netAssetsImages.put("$200K+", R.mipmap.ic_income_new_verify_200k);
        netAssetsImages.put("$100K+", R.mipmap.ic_income_new_verify_100k);
        netAssetsImages.put("$50K+", R.mipmap.ic_income_new_verify_50k);
    }

    /**
     * Both callbacks dismiss the loading dialog before doing anything else. On success only the
     * data part of the response is parsed, and it is stored in verifyResult before
     * refreshViewState reads it. On failure verifyResult keeps its previous value and only a toast
     * is shown.
     */
    private void loadVerifyStatus() {
        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();

        ApiClient.request(new GetIncomeVerify(getCurrentUser().user_id), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                verifyResult = JSONObject.parseObject(KeyboardUtils.dataOf(response), GetIncomeVerifyR.class);
                refreshViewState();
            }

            @Override
            public void onFailure(String response, String errorCode) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), R.string.load_failed);
            }
        });

    }

    // is_verify: "0" or "" not verified, "1" pending, "2" verified, "3" rejected
    private void refreshViewState() {
        // Codes 0, 3 and empty share the unverified layout so the user can submit again, and code
        // 3 also raises the rejection dialog. A null or any other code matches no branch and
        // leaves the views unchanged.
        if ("0".equals(verifyResult.is_verify) || "3".equals(verifyResult.is_verify) || "".equals(verifyResult.is_verify)) {
            showVerifiedState();
            if ("3".equals(verifyResult.is_verify)) {
                showFailedDialog();
            }
        } else if ("1".equals(verifyResult.is_verify)) {
            showPendingState();
        } else if ("2".equals(verifyResult.is_verify)) {
            showApprovedState();
        }
    }

    /**
     * Unverified layout: the placeholder replaces the badge, the pending panel is hidden, and the
     * submit button is visible and enabled.
     */
    private void showVerifiedState() {
        verifyImage.setVisibility(View.GONE);
        pendingLayout.setVisibility(View.GONE);
        noneImageView.setVisibility(View.VISIBLE);

        verifyButton.setVisibility(View.VISIBLE);
        verifyLayout.setVisibility(View.VISIBLE);
        verifyButton.setEnabled(true);
        verifyText.setText(R.string.verified_member_will_get_more_attention_and_be_more_popular_than_others);
    }

    /**
     * Pending layout: the badge is dimmed to 60% opacity next to the pending panel, and the submit
     * button is shown but disabled so no second request can start while one is under review.
     */
    private void showPendingState() {
        verifyImage.setVisibility(View.VISIBLE);
        pendingLayout.setVisibility(View.VISIBLE);
        noneImageView.setVisibility(View.GONE);

        verifyButton.setVisibility(View.VISIBLE);
        verifyLayout.setVisibility(View.VISIBLE);
        verifyButton.setEnabled(false);
        verifyImage.setAlpha(0.6f);
        if (netAssetsImages.containsKey(getCurrentUser().net_assets))
            verifyImage.setImageURI(KeyboardUtils.getResourceUri(netAssetsImages.get(getCurrentUser().net_assets)));
        verifyText.setText(R.string.verified_member_will_get_more_attention_and_be_more_popular_than_others);
    }

    /**
     * Approved layout: the badge is at full opacity, the whole submit section is hidden, and the
     * text carries the verification date.
     */
    private void showApprovedState() {
        verifyImage.setVisibility(View.VISIBLE);
        pendingLayout.setVisibility(View.GONE);
        noneImageView.setVisibility(View.GONE);

        verifyButton.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.GONE);
        verifyImage.setAlpha(1);
        if (netAssetsImages.containsKey(getCurrentUser().net_assets))
            verifyImage.setImageURI(KeyboardUtils.getResourceUri(netAssetsImages.get(getCurrentUser().net_assets)));
        // verify_time holds seconds, hence the multiplication by 1000 before it is used as
        // milliseconds. Chinese locales get the app's dateFormat result in a single placeholder;
        // other locales fill month name, day and year separately.
        if (LocaleUtils.isSimplifiedChinese() || LocaleUtils.isTraditionalChinese())
            verifyText.setText(String.format(getString(R.string.verify_by_sudy_), AppUtils.dateFormat.format(Long.parseLong(verifyResult.verify_time) * 1000)));
        else {
            // Calendar.MONTH is zero-based, so it indexes the months array directly; a March date
            // gives index 2, the array's third entry.
            String[] months = getResources().getStringArray(R.array.months);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(verifyResult.verify_time) * 1000);
            verifyText.setText(String.format(getString(R.string.verify_by_sudy), months[calendar.get(Calendar.MONTH)], calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR)));
        }
    }

    /**
     * The dialog is not cancelable, so its single button is the only way to act on it, and
     * pressing it starts the abandon request.
     */
    private void showFailedDialog() {
        MaterialDialog failedDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        failedDialog.title(R.string.failed_to_verify, null);
        failedDialog.message(R.string.please_ensure_your_verification_photo, null, null);
        failedDialog.cancelable(false);
        // The lambda returns kotlin.Unit because the dialog library takes a Kotlin function type
        // as the click handler.
        failedDialog.positiveButton(R.string.got_it, null, dialog -> {
                        final Dialog loadingDialog = KeyboardUtils.createLoadingDialog(IncomeNewVerifyActivity.this, R.string.loading);
                        loadingDialog.show();
                        ApiClient.request(new AbandonIncomeVerify(getCurrentUser().user_id), new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                loadingDialog.dismiss();
                                // A response that reaches onSuccess can still report failure, so
                                // isSuccess decides whether the local reset happens; otherwise
                                // only the toast is shown.
                                if (KeyboardUtils.isSuccess(response)) {
                                    dialog.dismiss();
                                    // The cached result, the saved user and any listeners are all
                                    // set to unverified, which matches the unverified layout
                                    // already chosen for code 3.
                                    verifyResult.is_verify = "0";
                                    verifyResult.income_verify_image_url = "";
                                    getCurrentUser().is_verify = "0";
                                    KeyboardUtils.saveUser(IncomeNewVerifyActivity.this, getCurrentUser());
                                    // Tells any local receiver registered for this action that the
                                    // verification status has changed.
                                    LocalBroadcastManager.getInstance(IncomeNewVerifyActivity.this).sendBroadcast(new Intent("BEAUTY_VERIFY_STATUES_CHANGE"));
                                } else {
                                    ToastUtils.showToast(getMainLayout(), R.string.load_failed);
                                }
                            }

                            @Override
                            public void onFailure(String response, String errorCode) {
                                loadingDialog.dismiss();
                                ToastUtils.showToast(getMainLayout(), R.string.load_failed);
                            }
                        });
                        return kotlin.Unit.INSTANCE;
                });
        failedDialog.show();
    }

    /**
     * Only request code 1 with RESULT_OK is handled; that is the code the submit button launches
     * VerifyIncomeActivity with. Every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Verification photo submitted: the request is now pending
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A submission can return before loadVerifyStatus has succeeded, so an empty result
            // object is created to hold the pending code.
            if (verifyResult == null) {
                verifyResult = new GetIncomeVerifyR();
            }
            verifyResult.is_verify = "1";
            getCurrentUser().incomePending(null);
            // The user is saved before the broadcast is sent, so the stored copy already reflects
            // the pending state when receivers get it.
            KeyboardUtils.saveUser(this, getCurrentUser());
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BEAUTY_VERIFY_STATUES_CHANGE"));
            refreshViewState();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_income_new_verify_why_verify :
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("data", ApiUrls.VERIFY_INFO_URL);
                intent.putExtra("title", getString(R.string.why_should_i_verify));
                startActivity(intent);
                break;
            case R.id.ac_income_new_verify_image:
                // Only an approved status opens the share dialog; tapping the badge in any other
                // state does nothing.
                if("2".equals(verifyResult.is_verify)){
                    SociallyShareActivity.SharePresenter.showDialog(this, true);
                }
                break;
            case R.id.ac_income_new_verify_btn:
                // Request code 1 is the value onActivityResult checks before marking the request
                // pending.
                startActivityForResult(new Intent(this, VerifyIncomeActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_income_new_verify);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.income_verification);


        noneImageView = findViewById(R.id.ac_income_new_verify_none_image);
        verifyImage = (SimpleDraweeView) findViewById(R.id.ac_income_new_verify_image);


        pendingLayout = findViewById(R.id.ac_income_new_verify_pending_layout);

        verifyButton = findViewById(R.id.ac_income_new_verify_btn);
        verifyText = (TextView) findViewById(R.id.ac_income_new_verify_text);
        verifyLayout = findViewById(R.id.ac_income_verify_layout);

        // Called only after every view is bound, because the success callback goes straight to
        // refreshViewState, which touches all of the view fields.
        loadVerifyStatus();
        findViewById(R.id.ac_income_new_verify_why_verify).setOnClickListener(this);

        verifyImage.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

    }
}

/*
 * Lets the user deactivate their account by ticking one or more of six reasons, plus optional free
 * text, and submitting them to the server. Each reason row toggles the checkbox at the same index,
 * and submitDeactivation turns the ticked boxes into a comma-separated string sent with the user
 * id. On a successful response the screen is locked for one second: an overlay swallows touches,
 * the navigation listener is cleared and the back key is ignored. After that the session is logged
 * out and the login screen replaces the activities beneath it in the task.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.Deactivate;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.ixbeno.UserService;
import com.ixbeno.ui.register.LoginActivity;

public class DeactivateAccountActivity extends BaseActivity {
    /**
     * Set once deactivation succeeds; while it is true the back key is swallowed, so the user
     * can't leave before logout runs.
     */
    private boolean deactivating;

    /**
     * The two arrays are parallel: row i is tagged i, which selects checkbox i, and box i maps to
     * entry i of the fixed reason strings in submitDeactivation.
     */
    public static final int[] boxIds = new int[]{R.id.ac_deactivate_account_box_1, R.id.ac_deactivate_account_box_2, R.id.ac_deactivate_account_box_3, R.id.ac_deactivate_account_box_4, R.id.ac_deactivate_account_box_5, R.id.ac_deactivate_account_box_6};
    public static final int[] layoutIds = new int[]{R.id.ac_deactivate_account_layout_1, R.id.ac_deactivate_account_layout_2, R.id.ac_deactivate_account_layout_3, R.id.ac_deactivate_account_layout_4, R.id.ac_deactivate_account_layout_5, R.id.ac_deactivate_account_layout_6};
    private AppCompatCheckBox[] reasonCheckBoxes;
    private EditText reasonEditText;
    private String[] reasons;
    private View overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_deactivate_account);

        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.deactivate_account);

        reasons = getResources().getStringArray(R.array.deactivate_reason);
        overlayView = findViewById(R.id.deactivate_layout);

        reasonCheckBoxes = new AppCompatCheckBox[boxIds.length];
        for (int i = 0; i < boxIds.length; i++) {
            reasonCheckBoxes[i] = findViewById(boxIds[i]);
        }

        for (int i = 0; i < layoutIds.length; i++) {
            findViewById(layoutIds[i]).setOnClickListener(this);
            findViewById(layoutIds[i]).setTag(i);
        }

        reasonEditText = findViewById(R.id.ac_deactivate_edit_text);
        findViewById(R.id.ac_deactivate_account_submit).setOnClickListener(this);

        overlayView.setVisibility(View.GONE);
        // The overlay starts hidden and consumes every touch, so once it is shown after success
        // nothing beneath it can be tapped.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ac_deactivate_account_layout_1:
            case R.id.ac_deactivate_account_layout_2:
            case R.id.ac_deactivate_account_layout_3:
            case R.id.ac_deactivate_account_layout_4:
            case R.id.ac_deactivate_account_layout_5:
            case R.id.ac_deactivate_account_layout_6:
                int tag = (int) view.getTag();
                reasonCheckBoxes[tag].setChecked(!reasonCheckBoxes[tag].isChecked());
                break;

            case R.id.ac_deactivate_account_submit:
                submitDeactivation();
                break;
        }
    }

    private void submitDeactivation() {
        StringBuffer deactivationReason = new StringBuffer();
        // The server receives these fixed English texts, chosen by checkbox index, not the
        // localized labels loaded into reasons.
        String[] reasonReasons = new String[]{"I have found an ideal match", "I didn't find what I wanted", "I didn't feel safe", "This is not working for me", "I'm taking a break from the site", "I'd rather not say"};

        for (int i = 0; i < reasonCheckBoxes.length; i++) {
            if (reasonCheckBoxes[i].isChecked()) {
                deactivationReason.append(reasonReasons[i]);
                deactivationReason.append(",");
            }
        }

        if (deactivationReason.length() > 0) {
            deactivationReason.deleteCharAt(deactivationReason.length() - 1);
        } else {
            ToastUtils.showToast(getMainLayout(), R.string.please_input_deactivate_reason_);
            return;
        }

        String otherReason = KeyboardUtils.getTextString(reasonEditText);
        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();

        ApiClient.request(new Deactivate(getCurrentUser().user_id, deactivationReason.toString(), otherReason), new ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                dialog.dismiss();
                // A response that arrives but fails isSuccess shows the same reason prompt as an
                // empty selection, while a failed request shows deactivate_failed.
                if (KeyboardUtils.isSuccess(responseBody)) {
                    onDeactivateSuccess();
                } else {
                    ToastUtils.showToast(getMainLayout(), R.string.please_input_deactivate_reason_);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), R.string.deactivate_failed);
            }
        });
    }

    private void onDeactivateSuccess() {
        ToastUtils.showToast(getMainLayout(), R.string.deactivate_success);
        deactivating = true;
        overlayView.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(null);
        // Logout runs after one second, while the overlay and the disabled navigation keep the
        // user on this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                logout();
            }
        }, 1000);
    }

    private void logout() {
        UserService.INSTANCE.logout();
        startActivity(new Intent(this, LoginActivity.class));
        // finishAffinity closes this activity and those below it in the task, leaving the login
        // screen just started.
        finishAffinity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && deactivating) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

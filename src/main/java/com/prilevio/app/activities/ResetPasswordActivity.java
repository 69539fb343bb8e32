/*
 * Lets a user set a new password in one of three modes picked by the int "data" extra: change it
 * with the current password, set it while logged in, or reset it with an emailed verification
 * code. Submit validates the fields, then sends an edit or reset request, and on success stores
 * the new password's hash, encrypted, on the saved user. In the forgot mode the screen then logs
 * in with the new password, saves the returned user as current, and opens either the profile form
 * or the main screen. The forgot-password link starts email verification.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixbeno.UserService;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.activities.kotlin.login.EditInfoActivity;
import com.prilevio.app.events.AccountResultEvent;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.model.EditPassword;
import com.prilevio.app.model.LoginModel;
import com.prilevio.app.model.ResetPassword;
import com.prilevio.app.model.User;
import com.prilevio.app.utils.AnalyticsUtils;
import com.prilevio.app.utils.CipherUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.ixbeno.ui.MainActivity;

public class ResetPasswordActivity extends BaseActivity {
    private EditText currentPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    /**
     * Mode from the "data" extra; a missing extra gives 0, the change-password mode.
     */
    private int resetType;
    /**
     * The verification code is only sent by the reset request.
     */
    private String verifyCode;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_reset_password);
        setToolbarTitle(R.string.reset_password);

        resetType = getIntent().getIntExtra("data", 0);
        verifyCode = getIntent().getStringExtra("VERIFY_CODE");
        toolbar.setNavigationIcon(R.mipmap.btn_back);

        currentPasswordEdit = (EditText) findViewById(R.id.ac_reset_password_current_password);
        newPasswordEdit = (EditText) findViewById(R.id.ac_reset_password_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.ac_reset_password_confirm_password);

        findViewById(R.id.ac_reset_password_forgot_password).setOnClickListener(this);
        findViewById(R.id.ac_reset_password_submit).setOnClickListener(this);

        // 0: change password, 1: set password, 2: forgot password
        switch (resetType) {
            case 1:
                // Modes 0 and 1 take the email from the logged-in user; mode 2 takes it from the
                // intent, since no user is logged in yet.
                email = getCurrentUser().e_mail;
                findViewById(R.id.ac_reset_password_current_password_layout).setVisibility(View.GONE);
                break;
            case 0:
                email = getCurrentUser().e_mail;
                findViewById(R.id.ac_reset_password_current_password_layout).setVisibility(View.VISIBLE);
                break;
            case 2:
                email = getIntent().getStringExtra("email");
                findViewById(R.id.ac_reset_password_current_password_layout).setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_reset_password_submit: {
                // Modes 1 and 2 share the reset request and differ only in what happens after it
                // succeeds.
                switch (resetType) {
                    case 0:
                        changePassword();
                        break;
                    case 2:
                    case 1:
                        resetPassword();
                    default:
                }
                break;
            }
            case R.id.ac_reset_password_forgot_password:
                Intent intent = new Intent(this, VerifyEmailActivity.class);
                // Starts email verification with 0 as its "data" extra.
                intent.putExtra("data", 0);
                startActivity(intent);
                break;
            default:
        }
    }

    private void changePassword() {
        if (!validateInput(true)) {
            return;
        }

        final String currentPassword = currentPasswordEdit.getEditableText().toString();
        final String newPassword = newPasswordEdit.getEditableText().toString();
        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        // The current password is sent with the new one so the server can check it before changing
        // anything.
        ApiClient.request(new EditPassword(getCurrentUser().user_id, currentPassword, newPassword), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The new password's encrypted hash is written to the cached user and saved only
                // after the server accepts the change. On error the saved value is left alone.
                getCurrentUser().sudy = CipherUtils.encrypt(UserService.INSTANCE.hashPassword(newPasswordEdit.getEditableText().toString()), "CIPHER_KEY_PLACEHOLDER");
                KeyboardUtils.saveUser(ResetPasswordActivity.this, getCurrentUser());
                dialog.dismiss();
                // Success is posted on the event bus before the screen closes, so listeners can
                // react while this screen goes away.
                EventBus.getInstance().post(new AccountResultEvent(true, getString(R.string.success)));
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), message);
            }
        });
    }

    public void resetPassword() {
        if (!validateInput(false)) {
            return;
        }

        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        final String password = newPasswordEdit.getEditableText().toString();
        ApiClient.request(new ResetPassword(email, verifyCode, password), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                showToast(R.string.success);
                // Mode 1 saves the hash and closes; mode 2 leaves the dialog open and hands it to
                // loginAfterReset, which dismisses it on either outcome.
                if (resetType == 1) {
                    getCurrentUser().sudy = CipherUtils.encrypt(UserService.INSTANCE.hashPassword(newPasswordEdit.getEditableText().toString()), "CIPHER_KEY_PLACEHOLDER");
                    KeyboardUtils.saveUser(ResetPasswordActivity.this, getCurrentUser());
                    dialog.dismiss();
                    finish();
                } else if (resetType == 2) {
                    loginAfterReset(dialog);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), message);
            }
        });
    }

    private void loginAfterReset(final Dialog dialog) {
        // Logs in with the email from the intent and the password just set, so the reader does not
        // have to log in again.
        final LoginModel loginModel = new LoginModel(email, newPasswordEdit.getEditableText().toString());
        ApiClient.request(loginModel, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                AnalyticsUtils.logEvent("Login");
                User user = User.parse(response, User.class);
                // The parsed user gets the login email and the password's encrypted hash before it
                // is saved and made current.
                user.e_mail = loginModel.e_mail;
                user.sudy = CipherUtils.encrypt(UserService.INSTANCE.hashPassword(loginModel.password), "CIPHER_KEY_PLACEHOLDER");
                KeyboardUtils.saveUser(ResetPasswordActivity.this, user);
                SudyApplication.setCurrentUser(user);

                if (user.needPeddenInfo()) {
                    Intent intent = new Intent(ResetPasswordActivity.this, EditInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
                    intent.putExtra("loading", false);
                    // CLEAR_TOP brings back an existing main screen and clears the activities
                    // above it; the "loading" extra is false.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Code 50005 is also logged as an analytics event before the usual message is
                // shown.
                if ("50005".equals(code)) {
                    AnalyticsUtils.logEvent("The_email_dose_not_exist");
                }
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), message);
            }
        });
    }

    /**
     * Returns true only when the new and confirm fields match, the new password is not empty and
     * is 6 to 25 characters long; the current password gets the same empty and length checks, but
     * only in change mode. For example "abc12", at 5 characters, fails the length check, while
     * "abcdef" passes.
     */
    private boolean validateInput(boolean changePassword) {
        if (changePassword) {
            if (currentPasswordEdit.getEditableText() == null) {
                ToastUtils.showToast(getMainLayout(), R.string.please_input_password);
                return false;
            }
        }
        if (newPasswordEdit.getEditableText() == null) {
            ToastUtils.showToast(getMainLayout(), R.string.please_input_password);
            return false;
        }

        if (confirmPasswordEdit.getEditableText() == null) {
            ToastUtils.showToast(getMainLayout(), R.string.please_input_password);
            return false;
        }

        final String newPassword = newPasswordEdit.getEditableText().toString();
        final String confirmPassword = confirmPasswordEdit.getEditableText().toString();
        // Read in every mode, but only checked when changePassword is true.
        final String currentPassword = currentPasswordEdit.getEditableText().toString();

        // The match is checked before emptiness, so two empty fields pass here and are rejected by
        // the next check.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showToast(getMainLayout(), R.string.password_should_be_comparative);
            return false;
        }

        if (TextUtils.isEmpty(newPassword) || (changePassword && TextUtils.isEmpty(currentPassword))) {
            ToastUtils.showToast(getMainLayout(), R.string.please_input_password);
            return false;
        }

        if (newPassword.length() < 6 || newPassword.length() > 25
                || (changePassword && (currentPassword.length() < 6 || currentPassword.length() > 25))) {
            ToastUtils.showToast(getMainLayout(), R.string.error_password_length);
            return false;
        }

        return true;
    }
}

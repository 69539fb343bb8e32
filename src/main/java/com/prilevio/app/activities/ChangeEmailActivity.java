/*
 * Lets the user request an email change. The entered current password is checked locally against
 * the stored value, the new address is validated, and a send-code request goes to the server. On
 * success the verification screen opens with that request, and this screen closes itself when an
 * EmailChangedEvent is posted on the event bus.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbeno.UserService;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.EmailChangedEvent;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.model.ChangeEmailSendCode;
import com.prilevio.app.utils.CipherUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ChangeEmailActivity extends BaseActivity {

    private EditText newEmailEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_email);
        setToolbarTitle(R.string.change_email);
        setBackNavigationIcon();

        TextView currentEmailView = (TextView) findViewById(R.id.ac_change_email_current_email);
        passwordEdit = (EditText) findViewById(R.id.ac_change_email_origin_password);
        newEmailEdit = (EditText) findViewById(R.id.ac_change_email_new_email);
        currentEmailView.setText(getCurrentUser().e_mail);
        // The activity itself is the click listener; onClick below handles the submit button after
        // the base handling.
        findViewById(R.id.ac_change_email_submit).setOnClickListener(this);

        subscribeFinishEvent();
    }

    private void subscribeFinishEvent() {
        // Any EmailChangedEvent posted while subscribed closes this screen; the subscription is
        // kept in the disposables collection inherited from BaseActivity.
        Disposable disposable = EventBus.getInstance().observe(EmailChangedEvent.class)
                .subscribe(new Consumer<EmailChangedEvent>() {
                    @Override
                    public void accept(EmailChangedEvent emailChangedEvent) throws Exception {
                        finish();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ac_change_email_submit) {
            // A null editable is read as an empty string, so the checks below always get a string.
            String oldPass = passwordEdit.getEditableText() == null ? "" : passwordEdit.getEditableText().toString();
            String newEmail = newEmailEdit.getEditableText() == null ? "" : newEmailEdit.getEditableText().toString();
            if (TextUtils.isEmpty(oldPass)) {
                ToastUtils.showToast(getMainLayout(), R.string.please_input_password);
                return;
            }
            if (TextUtils.isEmpty(oldPass)) {
                ToastUtils.showToast(getMainLayout(), R.string.please_input_password);
                return;
            }
            // Accepted lengths are 6 to 25 characters inclusive; for example, 5 or 26 characters
            // are rejected before any hashing.
            if (oldPass.length() < 6 || oldPass.length() > 25) {
                ToastUtils.showToast(getMainLayout(), R.string.error_password_length);
                return;
            }
            // compare the entered password's hash with the one stored for the user
            if (!UserService.INSTANCE.hashPassword(oldPass).equals(CipherUtils.encrypt(getCurrentUser().sudy, "CIPHER_KEY_PLACEHOLDER"))) {
                ToastUtils.showToast(getMainLayout(), R.string.err_email_or_password);
                return;
            }
            // The new address is checked only after the password passes; each failed check shows
            // one message and stops.
            if (TextUtils.isEmpty(newEmail)) {
                ToastUtils.showToast(getMainLayout(), R.string.please_input_new_email);
                return;
            }
            if (!KeyboardUtils.isValidEmail(newEmail)) {
                ToastUtils.showToast(getMainLayout(), R.string.email_format_incorrect);
                return;
            }
            // This is an exact string comparison, so the same address in a different letter case
            // counts as new.
            if (newEmail.equals(getCurrentUser().e_mail)) {
                ToastUtils.showToast(getMainLayout(), R.string.new_email_shouldnt_be_same_with);
                return;
            }

            // The loading dialog is dismissed in both callbacks.
            final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
            dialog.show();
            final ChangeEmailSendCode request = new ChangeEmailSendCode(getCurrentUser().e_mail, oldPass, newEmail);
            ApiClient.request(request, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    dialog.dismiss();
                    // The verification screen opens only when the response reports success; the
                    // request is passed as data1, so that screen receives the old email, password
                    // and new email, with 4 under data.
                    if (KeyboardUtils.isSuccess(response)) {
                        Intent intent = new Intent(ChangeEmailActivity.this, VerifyEmailActivity.class);
                        intent.putExtra("data", 4);
                        intent.putExtra("data1", request);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    dialog.dismiss();
                    // The server's message is shown as it was received.
                    ToastUtils.showToast(getMainLayout(), msg);
                }
            });
        }
    }
}

/*
 * Collects a new email address, checks its format locally, and asks the server to send a
 * verification code to it. On success it opens VerifyEmailActivity with the address. A loading
 * dialog covers the request and is dismissed in both callbacks; on a server error the server's
 * message is shown as a toast.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.SendVerifyCode;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;

public class InputEmailActivity extends BaseActivity {
    private EditText emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_input_email);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.input_email);
        emailInput = findViewById(R.id.ac_input_email_email);
        findViewById(R.id.ac_input_email_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ac_input_email_submit:
                // A null editable and empty text both give the same prompt; only non-empty text
                // reaches the format check in KeyboardUtils.isValidEmail.
                if (emailInput.getEditableText() == null) {
                    ToastUtils.showToast(getMainLayout(), R.string.please_input_email_address);
                } else {
                    final String email = emailInput.getEditableText().toString();
                    if (TextUtils.isEmpty(email)) {
                        ToastUtils.showToast(getMainLayout(), R.string.please_input_email_address);
                    } else if (KeyboardUtils.isValidEmail(email)) {
                        requestVerifyCode(email);
                    } else {
                        ToastUtils.showToast(getMainLayout(), R.string.email_format_incorrect);
                    }
                }
                break;
        }
    }

    private void requestVerifyCode(String input) {
        final String email = input;

        Dialog loadingDialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        loadingDialog.show();

        // Passes "1" as the second argument, where EmailActivity passes "0" when resending to the
        // current address.
        ApiClient.request(new SendVerifyCode(email, "1"), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                Intent intent = new Intent(InputEmailActivity.this, VerifyEmailActivity.class);
                // VerifyEmailActivity receives data = 3 together with the address the code was
                // sent to.
                intent.putExtra("data", 3);
                intent.putExtra("email", email);
                startActivity(intent);
            }

            @Override
            public void onFailure(String code, String msg) {
                loadingDialog.dismiss();
                // The server's message is shown as received, with no fallback text.
                ToastUtils.showToast(getMainLayout(), msg);
            }
        });
    }
}

/*
 * Lets the user request an emailed verification code, enter it and act on the server's acceptance,
 * according to an integer verify type read from the intent's "data" extra (default 1). onCreate
 * picks the address, title and highlighted description, then starts a handler loop that shows a
 * 60-second resend countdown from a static per-type send timestamp. The send button calls
 * sendVerifyCode, or resendChangeEmailCode for type 4; each stamps the send time and restarts the
 * countdown. The submit button calls verifyCode, or confirmNewEmail for type 4, and on success the
 * current user is saved and the activity opens another screen or finishes.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.EmailChangedEvent;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.model.ChangeEmailSendCode;
import com.prilevio.app.model.CheckVerifyCode;
import com.prilevio.app.model.ConfirmChangeEmail;
import com.prilevio.app.model.SendVerifyCode;
import com.prilevio.app.model.User;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.ixbeno.ui.setting.account.ResetPasswordActivity;

import kotlin.Unit;

/**
 * Implements OnTouchListener only to hide the keyboard when the root layout is touched; clicks
 * from the send, submit and contact views all arrive in onClick.
 */
public class VerifyEmailActivity extends BaseActivity implements View.OnTouchListener {
    /** The type for a signed-in user who forgot the password. */
    public static final int MODE_FORGOT_PASSWORD = 0;
    /** The profile screen after activating an account, of the old Kotlin generation (kept out of the build for now). */
    private static final String EDIT_INFO = "com.prilevio.app.activities.kotlin.login.EditInfoActivity";

    /**
     * 记录各验证类型发送验证码的时间，防止重复发送
     */
    private static SparseArray<Long> sendTimestamps;
    private TextView sendButton;
    private TextView descriptionText;
    private EditText captchaInput;
    private TextView submitButton;
    /**
     * Address the code is sent to and checked against: the current user's e_mail, otherwise the
     * intent's "email" extra, replaced for type 4 by the requested new address.
     */
    private String email;
    /**
     * Selects the flow. Types 0 and 3 lead to ResetPasswordActivity, type 1 returns RESULT_OK,
     * type 2 is titled as account activation, and type 4 confirms an email change; it is read once
     * in onCreate.
     */
    private int verifyType;
    /**
     * Set only for type 4: the original send-code request, posted again unchanged to resend and
     * read for the password and new address when confirming.
     */
    private ChangeEmailSendCode emailChangeRequest;

    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Remaining time is 60 minus the whole seconds since the last send for this type. For
            // example, a send 15.8 s ago gives 15 elapsed and 45 remaining, so the button reads
            // resend(45) and the message is posted again one second later. A missing timestamp
            // counts as 0, which makes the remainder hugely negative.
            Long lastTimestamp = sendTimestamps.get(verifyType);
            if (lastTimestamp == null) {
                lastTimestamp = 0L;
            }

            long duration = System.currentTimeMillis() - lastTimestamp;
            duration /= 1000;

            int remainingSeconds = (int) (60 - duration);

            // The countdown has run out, or no code was ever sent. The label is "send" only when
            // no timestamp exists and "resend" otherwise. No new message is posted, so the loop
            // stops here.
            if (remainingSeconds <= 0) {
                sendButton.setEnabled(true);
                if (lastTimestamp == 0) {
                    sendButton.setText(R.string.send);
                } else {
                    sendButton.setText(R.string.resend);
                }
            } else {
                sendButton.setEnabled(false);
                sendButton.setText(getString(R.string.resend) + "(" + remainingSeconds + ")");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                submitButton.setEnabled(true);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_verify_email);
        sendButton = findViewById(R.id.ac_verify_email_send);
        descriptionText = findViewById(R.id.ac_verify_email_description);
        captchaInput = findViewById(R.id.ac_verify_email_captcha);
        submitButton = findViewById(R.id.ac_verify_email_submit);

        findViewById(R.id.ac_verify_email_contact_email).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.ac_verify_email_layout).setOnTouchListener(this);

        // Static, so send times outlive this activity instance within the process. A reopened
        // screen resumes its type's countdown instead of allowing an immediate resend.
        if (sendTimestamps == null) {
            sendTimestamps = new SparseArray<>();
        }

        Intent getIntent = getIntent();
        verifyType = getIntent.getIntExtra("data", 1);
        // The signed-in user's address wins; the intent extra is only a fallback when there is no
        // user or the user's address is empty.
        if (getCurrentUser() != null) {
            email = getCurrentUser().e_mail;
        }

        if (TextUtils.isEmpty(email)) {
            email = getIntent.getStringExtra("email");
        }

        // Type 4 must carry a ChangeEmailSendCode in "data1", and its new_email overrides the
        // address chosen above.
        if (verifyType == 4) {
            // 修改邮箱
            emailChangeRequest = (ChangeEmailSendCode) getIntent.getSerializableExtra("data1");
            email = emailChangeRequest.new_email;
        }

        String text = String.format(getString(R.string.verify_email_description), getMaskedEmail());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c2));
        SpannableString spannableString = new SpannableString(text);
        // Colours the masked address, which must begin right after the first ':' of the formatted
        // text. For example, with the colon at index 7 and an 11-character mask, characters 8
        // through 18 are coloured, since the end bound of 19 is exclusive.
        spannableString.setSpan(colorSpan, text.indexOf(":") + 1, text.indexOf(":") + getMaskedEmail().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionText.setText(spannableString);

        // Cases 0, 2 and 3 replace the description with the second template. Cases 2, 3 and 4
        // stamp the send time now, so their countdown starts at 60 as though a code had just gone
        // out.
        switch (verifyType) {
            case 1:
                setToolbarTitle(R.string.verify_email);
                descriptionText.setText(spannableString);
                submitButton.setEnabled(false);
                toolbar.setNavigationIcon(R.mipmap.btn_back);
                break;

            case 0:
                toolbar.setNavigationIcon(R.mipmap.btn_back);
                setToolbarTitle(R.string.verify_email);
                submitButton.setEnabled(false);

                String text2 = String.format(getString(R.string.verify_email_description2), getMaskedEmail());
                // If the span range does not fit this template, setSpan throws and the unstyled
                // text is shown instead.
                try {
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c2));
                    SpannableString spannableString2 = new SpannableString(text2);
                    spannableString2.setSpan(colorSpan1, text2.indexOf(":") + 1, text2.indexOf(":") + getMaskedEmail().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descriptionText.setText(spannableString2);

                } catch (Exception ex) {
                    descriptionText.setText(text2);
                }
                break;

            case 2:
                toolbar.setNavigationIcon(R.mipmap.btn_back);
                setToolbarTitle(R.string.activate_account);
                submitButton.setEnabled(false);
                sendTimestamps.put(verifyType, System.currentTimeMillis());

                String text3 = String.format(getString(R.string.verify_email_description2), getMaskedEmail());
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c2));
                SpannableString spannableString3 = new SpannableString(text3);
                spannableString3.setSpan(colorSpan2, text3.indexOf(":") + 1, text3.indexOf(":") + getMaskedEmail().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                descriptionText.setText(spannableString3);
                break;

            case 3:
                toolbar.setNavigationIcon(R.mipmap.btn_back);
                setToolbarTitle(R.string.verify_email);
                sendTimestamps.put(verifyType, System.currentTimeMillis());
                // Only type 3 enables submit before anything is typed; the text watcher below
                // still toggles it on every edit.
                submitButton.setEnabled(true);

                String text4 = String.format(getString(R.string.verify_email_description2), getMaskedEmail());
                ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c2));
                SpannableString spannableString4 = new SpannableString(text4);
                spannableString4.setSpan(colorSpan3, text4.indexOf(":") + 1, text4.indexOf(":") + getMaskedEmail().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                descriptionText.setText(spannableString4);

                break;

            case 4:
                setToolbarTitle(R.string.change_email);
                descriptionText.setText(spannableString);
                submitButton.setEnabled(false);
                toolbar.setNavigationIcon(R.mipmap.btn_back);

                sendTimestamps.put(verifyType, System.currentTimeMillis());
                countdownHandler.sendEmptyMessage(0);
                break;
        }

        sendButton.setOnClickListener(this);
        // Runs for every type. With no stored timestamp it just shows the enabled "send" label
        // once and stops.
        countdownHandler.sendEmptyMessage(0);

        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // From the first edit on, submit is enabled exactly when the code field is
                // non-empty, overriding the initial states set above.
                if (s.length() == 0) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private String getMaskedEmail() {
        if (TextUtils.isEmpty(email)) {
            return getString(R.string.unknown);
        }

        String emailName = email.substring(0, email.lastIndexOf("@"));
        if (TextUtils.isEmpty(emailName)) {
            return getString(R.string.unknown);
        }

        String domainName = email.substring(email.lastIndexOf("@"));
        String suffix;
        if (emailName.length() <= 4) {
            suffix = "";

            for (int i = 0; i < emailName.length(); i++) {
                suffix += "*";
            }

            return suffix + domainName;

        } else {
            String mask = "";
            for (int i = 0; i < emailName.length() - 2; i++) {
                mask += "*";
            }
            emailName = emailName.substring(0, 1) + mask;

            // Starting one character before '@' keeps the local part's last character together
            // with the domain.
            return emailName + email.substring(email.lastIndexOf("@") - 1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // For type 4 the stored change request is posted again; every other type asks for a
            // fresh code for the current address.
            case R.id.ac_verify_email_send:
                if (verifyType == 4) {
                    resendChangeEmailCode();
                } else {
                    sendVerifyCode();
                }
                break;

            case R.id.ac_verify_email_contact_email:
                KeyboardUtils.sendContactEmail(this, (User) null);
                break;

            case R.id.ac_verify_email_submit:
                Editable editable = captchaInput.getEditableText();
                // An empty code only shows a toast and sends nothing.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    ToastUtils.showToast(getMainLayout(), R.string.please_input_captcha);
                    return;
                }

                if (verifyType == 4) {
                    confirmNewEmail(editable.toString());
                } else {
                    verifyCode(editable.toString());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps types 0 and 3 to server code "1" and every other type to "0"; sendVerifyCode uses the
     * same mapping, so a code is checked under the same type it was sent with.
     */
    private String getVerifyTypeCode() {
        return verifyType == 0 || verifyType == 3 ? "1" : "0";
    }

    private void verifyCode(final String code) {
        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        // A loading dialog stays up until either callback fires. On failure, the server's message
        // is shown and the user stays on this screen.
        ApiClient.request(new CheckVerifyCode(email, getVerifyTypeCode(), code), new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();

                switch (verifyType) {
                    case 1:
                        // Type 1 marks the user verified, sends the broadcast, and returns
                        // RESULT_OK to the caller.
                        markEmailVerified(true);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        break;

                    case 2:
                        // Type 2 saves verification without the broadcast and opens the profile
                        // screen by class name, but does not finish, so back returns here.
                        markEmailVerified(false);
                        Intent intent1 = new Intent().setClassName(VerifyEmailActivity.this, EDIT_INFO);
                        startActivity(intent1);
                        break;

                    case 3:
                        // Type 3 forwards the accepted code and address to ResetPasswordActivity
                        // with mode 2. Without an address it sends the user to InputEmailActivity
                        // instead; this screen closes either way.
                        if (!TextUtils.isEmpty(email)) {
                            Intent intent3 = new Intent(VerifyEmailActivity.this, ResetPasswordActivity.class);
                            intent3.putExtra("data", 2);
                            intent3.putExtra("VERIFY_CODE", code);
                            intent3.putExtra("email", email);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent3);
                        } else {
                            startActivity(new Intent(VerifyEmailActivity.this, InputEmailActivity.class));
                            showToast(R.string.input_email);
                        }
                        finish();
                        break;

                    // Type 0 forwards only the code, with mode 1, relying on the reset screen to
                    // know the signed-in user.
                    case 0:
                        markEmailVerified(true);
                        Intent intent2 = new Intent(VerifyEmailActivity.this, ResetPasswordActivity.class);
                        intent2.putExtra("data", 1);
                        intent2.putExtra("VERIFY_CODE", code);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);
                        finish();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String status, String message) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), message);
            }
        });
    }

    private void confirmNewEmail(String code) {
        // Needs a signed-in user and emailChangeRequest, both dereferenced here; the old address
        // comes from the user and the password and new address from the original request.
        final ConfirmChangeEmail confirmRequest = new ConfirmChangeEmail(getCurrentUser().user_id,
                getCurrentUser().e_mail,
                emailChangeRequest.original_password,
                emailChangeRequest.new_email,
                code);

        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        ApiClient.request(confirmRequest, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();
                // The local user is updated only after the server confirms, then persisted so the
                // new address and certified flag survive a restart.
                getCurrentUser().is_certified_email = "1";
                getCurrentUser().e_mail = confirmRequest.new_email;
                KeyboardUtils.saveUser(VerifyEmailActivity.this, getCurrentUser());

                // Posts an EmailChangedEvent with the new address before closing.
                EventBus.getInstance().post(new EmailChangedEvent(confirmRequest.new_email));
                finish();
            }

            @Override
            public void onFailure(String status, String message) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), message);
            }
        });
    }

    private void resendChangeEmailCode() {
        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        // On success this disables the button and restarts the countdown exactly as sendVerifyCode
        // does; on failure the previous countdown state is left as it was.
        ApiClient.request(emailChangeRequest, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();

                sendButton.setEnabled(false);

                sendTimestamps.put(verifyType, System.currentTimeMillis());
                countdownHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(String status, String message) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), message);
            }
        });
    }

    /**
     * Sets the certified flag to "1" and saves the user. When the argument is true it also sends
     * the "BROAD_ACTION_VERIFY_EMAIL" broadcast.
     */
    private void markEmailVerified(boolean logout) {
        getCurrentUser().is_certified_email = "1";
        KeyboardUtils.saveUser(this, getCurrentUser());

        if (logout) {
            KeyboardUtils.sendBroadcast(this, "BROAD_ACTION_VERIFY_EMAIL");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The skip item exists only when onCreateOptionsMenu inflated it; it opens the profile
        // screen and closes this one.
        if (item.getItemId() == R.id.menu_ac_verify_email_skip) {
            startActivity(new Intent().setClassName(this, EDIT_INFO));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The skip menu appears only for type 2, and only when the app config does not set
        // is_force_verify_email to "1".
        if (verifyType == 2 && !"1".equals(SudyApplication.getConfig().is_force_verify_email)) {
            getMenuInflater().inflate(R.menu.ac_verify_email, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 发验证码邮箱
     */
    private void sendVerifyCode() {
        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        // The same mapping as getVerifyTypeCode.
        String type = verifyType == 0 || verifyType == 3 ? "1" : "0";
        ApiClient.request(new SendVerifyCode(email, type), new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();
                sendButton.setEnabled(false);

                // Stamping after the server accepts means a failed send leaves the button
                // available.
                sendTimestamps.put(verifyType, System.currentTimeMillis());
                countdownHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(String status, String message) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown message so the loop stops touching this activity's views
        // once it is destroyed.
        countdownHandler.removeMessages(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(this, captchaInput);
        }
        // Returning false lets the touch continue to its normal handling after the keyboard is
        // hidden.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Under the same condition as the skip menu, back asks for confirmation first; the
        // positive button goes back through onBackPressedNoConfirm.
        if (verifyType == 2 && !"1".equals(SudyApplication.getConfig().is_force_verify_email)) {
            MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog.title(R.string.log_out, null);
            dialog.message(null, "Sure to log out and discard these infos.", null);
            dialog.positiveButton(R.string.ok, null, d -> {
                onBackPressedNoConfirm();
                return Unit.INSTANCE;
            });
            dialog.negativeButton(R.string.cancel, null, null);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls the inherited back behaviour directly, skipping the confirmation dialog in
     * onBackPressed.
     */
    public void onBackPressedNoConfirm() {
        super.onBackPressed();
    }
}

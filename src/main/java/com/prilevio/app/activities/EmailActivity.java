/*
 * Shows the signed-in user's email with its verification state, and lets them resend a
 * verification email, change the address or open a send-email screen. onCreate fills the views
 * from getCurrentUser(), starts the resend countdown and subscribes to EmailChangedEvent, so the
 * same views refresh when the address changes elsewhere. When sendVerifyCode succeeds it stamps
 * the static lastSendTime and restarts the countdown. The countdown keeps the send button disabled
 * and counting down until 60 seconds after that stamp. Because lastSendTime is static, the
 * cooldown carries over to a new instance of this screen within the same process.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.EmailChangedEvent;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.model.SendVerifyCode;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.kotlin.ex.UserSession;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class EmailActivity extends BaseActivity {
    /**
     * Wall-clock millis of the last successful send. At 0 no send has happened since the process
     * started, and the elapsed time is then far above 60 seconds, so the button starts enabled.
     */
    private static long lastSendTime = 0;

    private TextView emailText;
    private TextView sendCodeButton;
    private Disposable countdownSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_email);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.email_first_up);

        emailText = findViewById(R.id.ac_email_email);
        sendCodeButton = findViewById(R.id.ac_mail_send_verification_email);
        ImageView verifyIcon = findViewById(R.id.ac_email_verify_email);
        TextView verifyText = findViewById(R.id.ac_email_verify_text);
        emailText.setText(getCurrentUser().e_mail);
        findViewById(R.id.ac_email_change_email).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // Runs before the verified check, so a cooldown from an earlier send shows again when the
        // screen is reopened. The verified branch below may still hide the button.
        startResendCountdown();

        // Third-party accounts and users with a verified email see the verified icon and no send
        // button; everyone else gets the failed icon and the button.
        if (getCurrentUser() != null && (getCurrentUser().thirdUser() || getCurrentUser().cerifiedEmail())) {
            sendCodeButton.setVisibility(View.GONE);
            verifyIcon.setImageResource(R.mipmap.ic_verified_email_big);
            verifyText.setText(R.string.your_email_has_been_verified);
        } else {
            sendCodeButton.setVisibility(View.VISIBLE);
            verifyIcon.setImageResource(R.mipmap.ic_failed_email_big);
            verifyText.setText(R.string.verify_your_email_to_enjoy_more);
        }

        observeEmailChanges();

        findViewById(R.id.sendEmail).setOnClickListener(this);
        // Hides the send-email entry and its description based on the raw is_certified_email
        // string, not on cerifiedEmail().
        if ("1".equals(getCurrentUser().is_certified_email)) {
            findViewById(R.id.sendEmail).setVisibility(View.GONE);
            findViewById(R.id.sendEmailDescription).setVisibility(View.GONE);
        }
    }

    private void observeEmailChanges() {
        Disposable subscription = EventBus.getInstance().observe(EmailChangedEvent.class).subscribe(new Consumer<EmailChangedEvent>() {
            @Override
            public void accept(EmailChangedEvent emailChangedEvent) throws Exception {
                // Re-reads the user instead of using the event, so the event only signals that the
                // stored user already holds the new address and state. The success toast appears
                // only when the result is verified.
                emailText.setText(getCurrentUser().e_mail);
                ImageView verifyIcon = findViewById(R.id.ac_email_verify_email);
                TextView verifyText = findViewById(R.id.ac_email_verify_text);
                if (getCurrentUser().thirdUser() || getCurrentUser().cerifiedEmail()) {
                    sendCodeButton.setVisibility(View.GONE);
                    verifyIcon.setImageResource(R.mipmap.ic_verified_email_big);
                    verifyText.setText(R.string.your_email_has_been_verified);

                    ToastUtils.showToast(findViewById(R.id.ac_email_main_layout), R.string.success);
                } else {
                    sendCodeButton.setVisibility(View.VISIBLE);
                    verifyIcon.setImageResource(R.mipmap.ic_failed_email_big);
                    verifyText.setText(R.string.verify_your_email_to_enjoy_more);
                }
            }
        });

        // Kept in the inherited disposables collection with the activity's other subscriptions.
        disposables.add(subscription);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ac_email_change_email:
                startActivity(new Intent(this, ChangeEmailActivity.class));
                break;
            case R.id.ac_mail_send_verification_email:
                sendVerifyCode();
                break;
            case R.id.sendEmail:
                // Opened by a class-name string, so the compiler does not catch a renamed or moved
                // SendEmailActivity.
                startActivity(new Intent().setClassName(this, "com.prilevio.app.activities.kotlin.email.SendEmailActivity"));
                break;
        }
    }

    private void sendVerifyCode() {
        Dialog loadingDialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        loadingDialog.show();

        // Sends the current address with "0" as the second argument, while InputEmailActivity
        // passes "1" for a new address.
        ApiClient.request(new SendVerifyCode(getCurrentUser().e_mail, "0"), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                // The cooldown is measured from when the server confirmed, not from the tap.
                lastSendTime = System.currentTimeMillis();

                startResendCountdown();

                ToastUtils.showToast(findViewById(R.id.ac_email_main_layout), R.string.check_your_email_to_verify);
            }

            @Override
            public void onFailure(String code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(findViewById(R.id.ac_email_main_layout), msg);
            }
        });
    }

    // Ticks every second until 60 seconds have passed since the last send
    private void startResendCountdown() {
        // Drops any running countdown so only one chain writes to the button, for example when a
        // new send succeeds mid-countdown.
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }

        // interval ticks once a second on a background scheduler. Each tick recomputes from
        // lastSendTime instead of counting ticks, so a late tick does not make the display drift.
        countdownSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Ends the chain once 60000 ms have passed since the send, which fires the
                        // completion action below.
                        return System.currentTimeMillis() - lastSendTime < 60 * 1000;
                    }
                }).map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Seconds left, using integer division: a send 15.4 s ago gives 60 - 15 =
                        // 45.
                        return 60 - (System.currentTimeMillis() - lastSendTime) / 1000;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        sendCodeButton.setText(UserSession.getString(R.string.send_verification_email) + "（" + aLong
                                + ")");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion re-enables the button and restores its plain label. With no
                        // recent send this happens on the first tick, one second after
                        // subscribing.
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(R.string.send_verification_email);
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This callback runs at subscribe time, before the first tick, so the
                        // button is correct at once. Example: 15 s after a send it is disabled and
                        // shows "(45)". With no send yet, elapsed is far above 60; a clock set
                        // back before the send makes it negative. Both leave the button enabled.
                        long elapsed = (System.currentTimeMillis() - lastSendTime) / 1000;
                        if (elapsed <= 60 && elapsed >= 0) {
                            sendCodeButton.setEnabled(false);
                            sendCodeButton.setText(UserSession.getString(R.string.send_verification_email) + "(" + (60 - elapsed) + ")");
                        } else {
                            sendCodeButton.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches the button after the activity is destroyed.
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }
    }
}

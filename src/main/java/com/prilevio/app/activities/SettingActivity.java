/*
 * Settings screen for a logged-in user. Its rows open other activities, copy the session id, clear
 * Fresco's image caches, or log out after a confirmation. onCreate closes the screen at once if
 * there is no current user; otherwise it shows or hides rows by failed-payment state, third-party
 * login and verified email. Two outside signals change it: a local
 * "ACTION_DESTROY_SETTING_ACTIVITY" broadcast finishes it, and an EmailChangedEvent hides the
 * verify-email row and the red circle on the account row.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.ixbeno.ui.setting.about.AboutActivity;
import com.ixbeno.utils.extensions.AppExKt;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.activities.kotlin.setting.EmailSubscriptionActivity;
import com.prilevio.app.events.EmailChangedEvent;
import com.prilevio.app.bus.EventBus;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.MomentCache;
import com.prilevio.app.utils.kotlin.AccountManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SettingActivity extends BaseActivity {

    /**
     * Lets other screens close settings through a local broadcast; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        // Without a current user the screen finishes before any listener or receiver is set up.
        if (getCurrentUser() == null) {
            finish();
            return;
        }
        setToolbarTitle(R.string.settings);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        TextView verifyEmailView = (TextView) findViewById(R.id.ac_setting_verify_email);
        findViewById(R.id.ac_setting_message_layout).setOnClickListener(this);
        findViewById(R.id.ac_setting_block_user).setOnClickListener(this);
        findViewById(R.id.ac_setting_my_count).setOnClickListener(this);
        findViewById(R.id.ac_setting_rate_sudy).setOnClickListener(this);
        findViewById(R.id.ac_setting_about_sudy).setOnClickListener(this);
        findViewById(R.id.ac_setting_log_out).setOnClickListener(this);
        findViewById(R.id.ac_setting_my_failed_payment).setOnClickListener(this);
        findViewById(R.id.ac_setting_message_me).setOnClickListener(this);
        findViewById(R.id.ac_setting_sid_layout).setOnClickListener(this);
        findViewById(R.id.ac_setting_email).setOnClickListener(this);
        findViewById(R.id.clearCache).setOnClickListener(this);
        verifyEmailView.setOnClickListener(this);
        // Underlines the verify-email link through its paint flags; anti-aliasing keeps the
        // underlined text smooth.
        verifyEmailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        verifyEmailView.getPaint().setAntiAlias(true);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("ACTION_DESTROY_SETTING_ACTIVITY"));
        // The failed-payment row and its divider appear only while MomentCache reports a failed
        // payment.
        if (!MomentCache.getInstance().hasFailedPayment()) {
            findViewById(R.id.ac_setting_my_failed_payment_layout).setVisibility(View.GONE);
            findViewById(R.id.ac_setting_my_failed_payment_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ac_setting_my_failed_payment_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ac_setting_my_failed_payment_divider).setVisibility(View.VISIBLE);
        }
        // Third-party accounts get no email-subscription row or divider.
        if (getCurrentUser() != null && getCurrentUser().thirdUser()) {
            findViewById(R.id.ac_setting_email_layout).setVisibility(View.GONE);
            findViewById(R.id.ac_setting_email_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ac_setting_email_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ac_setting_email_divider).setVisibility(View.VISIBLE);
        }
        // The verify prompt and the account row's red circle are hidden for third-party accounts
        // or once the email is verified. subscribeUserChange hides them later if an
        // EmailChangedEvent arrives while the screen is open.
        if (getCurrentUser() != null && (getCurrentUser().thirdUser() || getCurrentUser().cerifiedEmail())) {
            findViewById(R.id.ac_setting_verify_email_layout).setVisibility(View.GONE);
            findViewById(R.id.ac_setting_my_count_red_circle).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ac_setting_my_count_red_circle).setVisibility(View.VISIBLE);
            findViewById(R.id.ac_setting_verify_email_layout).setVisibility(View.VISIBLE);
        }
        subscribeUserChange();
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_setting_my_count:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.ac_setting_message_layout:
                startActivity(new Intent(this, NotificationsActivity.class));
                break;
            case R.id.ac_setting_message_me:
                startActivity(new Intent(this, MessageMeActivity.class));
                break;
            case R.id.ac_setting_rate_sudy:
                AppExKt.goToRate(this);
                break;
            case R.id.ac_setting_log_out:
                // Logging out needs a confirmation; only the positive button calls logOut.
                new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR())
                        .title(R.string.log_out, null)
                        .message(R.string.want_log_out, null, null)
                        .positiveButton(R.string.log_out, null, dialog -> {
                              logOut();
                              return kotlin.Unit.INSTANCE;
                        })
                        .negativeButton(R.string.cancel, null, null).show();
                break;
            case R.id.ac_setting_about_sudy:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ac_setting_block_user:
                startActivity(new Intent(this, BlockedUsersActivity.class));
                break;
            case R.id.ac_setting_verify_email:
                startActivity(new Intent(this, EmailActivity.class));
                break;
            case R.id.ac_setting_my_failed_payment:
                startActivity(new Intent(this, PaymentActivity.class));
                break;
            case R.id.ac_setting_email:
                startActivity(new Intent(this, EmailSubscriptionActivity.class));
                break;
            case R.id.ac_setting_sid_layout:
                // Copies the sid from the application's state info to the clipboard, then shows a
                // tip saying so.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(SudyApplication.getStateInfo().user_sid);
                new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR())
                        .title(R.string.tips, null)
                        .message(R.string.copy_sid_to, null, null)
                        .positiveButton(R.string.ok, null, null)
                        .show();
                break;
            case R.id.clearCache:
                new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR())
                        .title(R.string.tips, null)
                        .message(R.string.sure_to_clear_cache, null, null)
                        .negativeButton(R.string.cancel, null, null)
                        .positiveButton(R.string.ok, null, dialog -> {
                            {
                                // The loading dialog is dismissed after a fixed 2 s. Nothing waits
                                // on the clear calls, so the "cleared" notice is timed and not
                                // tied to the caches finishing.
                                final Dialog loadingDialog =
                                        KeyboardUtils.createLoadingDialog(SettingActivity.this, R.string.loading);
                                loadingDialog.show();
                                // Fresco cache
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.clearMemoryCaches();
                                imagePipeline.clearDiskCaches();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        new MaterialDialog(SettingActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                                                .title(R.string.tips, null)
                                                .message(R.string.cache_cleared, null, null)
                                                .positiveButton(R.string.ok, null, null)
                                                .show();
                                    }
                                }, 2000);
                            }
                            return kotlin.Unit.INSTANCE;
                        })
                        .show();
                break;
        }
    }


    /**
     * Hands the whole logout to AccountManager.logout; this screen does nothing else itself.
     */
    private void logOut() {
        AccountManager.logout();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    /**
     * Any EmailChangedEvent hides the verify-email row and the red circle, whatever the event
     * holds. The subscription is added to the inherited disposables collection.
     */
    private void subscribeUserChange() {
        Disposable subscribe = EventBus.getInstance().on(EmailChangedEvent.class)
                .subscribe(new Consumer<EmailChangedEvent>() {
                    @Override
                    public void accept(EmailChangedEvent emailChangedEvent) throws Exception {
                        onEmailChanged(emailChangedEvent);
                    }

                    public void onEmailChanged(EmailChangedEvent event) throws Exception {
                        findViewById(R.id.ac_setting_verify_email_layout).setVisibility(View.GONE);
                        findViewById(R.id.ac_setting_my_count_red_circle).setVisibility(View.GONE);
                    }
                });
        disposables.add(subscribe);
    }
}

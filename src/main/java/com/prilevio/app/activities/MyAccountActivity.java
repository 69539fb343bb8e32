/*
 * Shows the signed-in user's account screen: the email address with a verified or failed flag,
 * plus entries for resetting the password, verifying or activating the email, and deactivating the
 * account. onCreate decides which rows show from the user's thirdUser() and cerifiedEmail() state,
 * then listens for a local broadcast that closes the screen and for two event-bus streams.
 * EmailChangedEvent updates the email row in place, and AccountResultEvent shows its message as a
 * toast. Subscriptions go into the inherited disposables collection, and the receiver is
 * unregistered in onDestroy.
 */
package com.prilevio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbeno.ui.setting.account.ResetPasswordActivity;
import com.prilevio.app.R;
import com.prilevio.app.events.AccountResultEvent;
import com.prilevio.app.events.EmailChangedEvent;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MyAccountActivity extends BaseActivity {
    private ImageView emailFlag;
    private TextView emailText;
    private View activateButton;
    /**
     * Closes this screen whenever any component sends ACTION_DESTROY_MY_ACCOUNT_ACTIVITY through
     * LocalBroadcastManager; it is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver destroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_account);
        setToolbarTitle(R.string.my_account);

        // if user is null, then something went wrong
        if (getCurrentUser() == null) {
            finish();
            // finish() does not end onCreate, so this return is what keeps the code below from
            // reading a null user.
            return;
        }

        // Everything below reads getCurrentUser(), so it must stay after the null check.
        toolbar.setNavigationIcon(R.mipmap.btn_back);

        activateButton = findViewById(R.id.ac_my_account_activate);
        emailText = findViewById(R.id.ac_my_account_email);
        emailFlag = findViewById(R.id.ac_my_account_email_flag);
        TextView verifyEmailButton = findViewById(R.id.ac_my_account_verify_email);
        // The activity itself is the click listener for these views, and onClick tells them apart
        // by view id.
        findViewById(R.id.ac_my_account_reset_password).setOnClickListener(this);
        findViewById(R.id.ac_my_account_delete_account).setOnClickListener(this);
        activateButton.setOnClickListener(this);

        // The top bar is hidden and the verified icon shown for thirdUser accounts or a
        // cerifiedEmail; only a non-thirdUser account with an unverified email sees the bar and
        // the failed icon.
        if (getCurrentUser().thirdUser() || getCurrentUser().cerifiedEmail()) {
            findViewById(R.id.ac_my_account_top_bar).setVisibility(View.GONE);
            emailFlag.setImageResource(R.mipmap.ic_verified_email);
        } else {
            findViewById(R.id.ac_my_account_top_bar).setVisibility(View.VISIBLE);
            emailFlag.setImageResource(R.mipmap.ic_failed_email);
        }

        // thirdUser accounts get no reset-password row, divider or activate button; every other
        // user sees all three, whatever their email state.
        if (getCurrentUser().thirdUser()) {
            findViewById(R.id.ac_my_account_reset_password_layout).setVisibility(View.GONE);
            findViewById(R.id.ac_my_account_activate).setVisibility(View.GONE);
            findViewById(R.id.ac_my_account_reset_password_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ac_my_account_reset_password_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ac_my_account_reset_password_line).setVisibility(View.VISIBLE);
            findViewById(R.id.ac_my_account_activate).setVisibility(View.VISIBLE);
        }

        // Registration comes after the null check, so a screen that finishes early never registers
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(destroyReceiver, new IntentFilter("ACTION_DESTROY_MY_ACCOUNT_ACTIVITY"));

        emailText.setText(getCurrentUser().e_mail);

        verifyEmailButton.setOnClickListener(this);
        // setFlags replaces every paint flag with underline alone, which is why antialiasing has
        // to be switched back on in the next line.
        verifyEmailButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        verifyEmailButton.getPaint().setAntiAlias(true);

        // Both subscriptions are stored in the inherited disposables collection, so they are tied
        // to this activity's lifetime.
        observeEmailVerified();
        observeAccountMessages();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.ac_my_account_reset_password:
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                intent.putExtra("data", 0);
                startActivity(intent);
                break;

            // Verify and activate both open EmailActivity; only reset password passes an extra.
            case R.id.ac_my_account_verify_email:
                startActivity(new Intent(this, EmailActivity.class));
                break;

            case R.id.ac_my_account_delete_account:
                startActivity(new Intent(this, DeactivateAccountActivity.class));
                break;

            case R.id.ac_my_account_activate:
                startActivity(new Intent(this, EmailActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(destroyReceiver);
    }

    private void observeEmailVerified() {
        Disposable disposable = EventBus.getInstance().observe(EmailChangedEvent.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onEmailVerified((EmailChangedEvent) o);
                    }

                    // Updates the screen from the event's email rather than re-reading
                    // getCurrentUser(): it shows the activate button and the verified icon, shows
                    // the new address and hides the top bar.
                    public void onEmailVerified(EmailChangedEvent event) throws Exception {
                        activateButton.setVisibility(View.VISIBLE);
                        emailFlag.setImageResource(R.mipmap.ic_verified_email);
                        emailText.setText(event.getEmail());
                        findViewById(R.id.ac_my_account_top_bar).setVisibility(View.GONE);
                    }
                });

        disposables.add(disposable);
    }

    private void observeAccountMessages() {
        Disposable disposable = EventBus.getInstance().observe(AccountResultEvent.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onAccountResult((AccountResultEvent) o);
                    }

                    public void onAccountResult(AccountResultEvent event) throws Exception {
                        // Success and failure both show the event's message as a toast on the main
                        // layout.
                        if (event.isSuccess()) {
                            ToastUtils.showToast(getMainLayout(), event.getMessage());
                        } else {
                            ToastUtils.showToast(getMainLayout(), event.getMessage());
                        }
                    }
                });

        disposables.add(disposable);
    }
}

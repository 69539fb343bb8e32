/*
 * Lets the user toggle new-message notifications, saving only when leaving the screen. The switch
 * starts from listenerNewMessgae(), and that starting value is kept. A back press compares the two
 * and either exits or sends a MessageNotiMessage with "1" or "0". A successful response updates
 * the local user and closes the screen; anything else opens a dialog that offers to leave without
 * saving or to retry.
 */
package com.prilevio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.MessageNotiMessage;
import com.prilevio.app.utils.AnalyticsUtils;
import com.prilevio.app.utils.KeyboardUtils;

import kotlin.Unit;

public class NotificationsActivity extends BaseActivity {
    private SwitchCompat notificationSwitch;
    /**
     * The stored setting as it was when the screen opened; onBackPressed compares against it to
     * decide whether a request is needed.
     */
    private boolean initialSwitchState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notifications);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.notifications);

        notificationSwitch = findViewById(R.id.ac_notification_message);

        initialSwitchState = getCurrentUser().listenerNewMessgae();
        notificationSwitch.setChecked(getCurrentUser().listenerNewMessgae());
    }

    private void sendSwitchUpdate() {
        final MaterialDialog progressDialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        progressDialog.show();
        // The value is read from the switch when the request is built: checked sends "1",
        // unchecked sends "0".
        ApiClient.request(new MessageNotiMessage(getCurrentUser().user_id, notificationSwitch.isChecked() ? "1" : "0"), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                if (KeyboardUtils.isSuccess(response)) {
                    if (!notificationSwitch.isChecked()) {
                        // Only turning notifications off is logged to analytics.
                        AnalyticsUtils.logEvent("Switch_Off_Message_Noti");
                    }
                    // The local user changes only after the server confirms, so a failed save
                    // leaves the stored setting as it was.
                    getCurrentUser().setMessageSwitch(NotificationsActivity.this, notificationSwitch.isChecked() ? "1" : "0");
                    finish();
                } else {
                    showSaveFailedDialog();
                }
            }

            @Override
            public void onFailure(String call, String throwable) {
                progressDialog.dismiss();
                showSaveFailedDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Example: opened on, toggled off and then on again, the values are equal, so back exits
        // without any request.
        if (initialSwitchState == notificationSwitch.isChecked()) {
            super.onBackPressed();
        } else {
            sendSwitchUpdate();
        }
    }

    public void showSaveFailedDialog() {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(R.string.failed_to_save_the_information, null, null);
        // "Yes" closes without saving; "retry" calls sendSwitchUpdate again with the switch's
        // current value and a fresh loading dialog. Each callback returns Unit.INSTANCE because
        // MaterialDialog takes Kotlin functions.
        dialog.positiveButton(R.string.yes, null, d -> {
            finish();
            return Unit.INSTANCE;
        });
        dialog.negativeButton(R.string.retry, null, d -> {
            sendSwitchUpdate();
            return Unit.INSTANCE;
        });
        dialog.show();
    }
}

/*
 * Edits who may message the current user through two switches, male and female, that map to a
 * sex_filter code. The code is "2" for male only, "3" for female only and "1" for both. The switch
 * listeners keep at least one switch on. Pressing back compares the resulting code with the stored
 * one: an unchanged code just leaves, while a changed one is sent to the server and saved locally
 * before the screen closes.
 */
package com.prilevio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.SexFilterSwitch;
import com.prilevio.app.utils.KeyboardUtils;

public class MessageMeActivity extends BaseActivity{

    private SwitchCompat maleSwitch;
    private SwitchCompat femaleSwitch;
    /**
     * Set by onBackPressed before any save, and read by saveSexFilter and its callbacks.
     */
    private String pendingSexFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_message_me);
        setBackNavigationIcon();
        setTitle(R.string.who_can_message_me_down);
        maleSwitch=(SwitchCompat)findViewById(R.id.ac_message_me_switch_male);
        femaleSwitch=(SwitchCompat)findViewById(R.id.ac_message_me_switch_female);
        // Any value other than "2" or "3", including null, shows both switches on.
        if("2".equals(getCurrentUser().sex_filter)){
            // 仅男
            maleSwitch.setChecked(true);
            femaleSwitch.setChecked(false);
        }else if("3".equals(getCurrentUser().sex_filter)){
            // 仅女
            maleSwitch.setChecked(false);
            femaleSwitch.setChecked(true);
        }else{
            // 同时选中
            maleSwitch.setChecked(true);
            femaleSwitch.setChecked(true);
        }
        maleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning one switch off while the other is already off turns the other back on,
                // so "neither" can never be sent.
                if(!isChecked) {
                    if(!femaleSwitch.isChecked()) {
                        femaleSwitch.setChecked(true);
                    }
                }
            }
        });
        femaleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked) {
                    if(!maleSwitch.isChecked()) {
                        maleSwitch.setChecked(true);
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Starts as "1" (both), since the switch listeners rule out a state with both off.
        pendingSexFilter="1";
        if(maleSwitch.isChecked() && !femaleSwitch.isChecked()){
            // 仅男
            pendingSexFilter="2";
        }else if(!maleSwitch.isChecked() && femaleSwitch.isChecked()){
            // 仅女
            pendingSexFilter="3";
        }
        if(pendingSexFilter.equals(getCurrentUser().sex_filter)){
            super.onBackPressed();
        }else{
            saveSexFilter();
        }
    }

    /**
     * The loading dialog is shown before the comparison, so it stays open if the code equals the
     * stored value. That does not happen on the back path, which saves only when they differ. The
     * local user is updated and saved only after the server reports success.
     */
    private void saveSexFilter(){
        final MaterialDialog dialog= KeyboardUtils.createLoadingDialog(this,R.string.loading);
        dialog.show();
        if(!pendingSexFilter.equals(getCurrentUser().sex_filter)){
            SexFilterSwitch body=new SexFilterSwitch(getCurrentUser().user_id,pendingSexFilter);
            ApiClient.request(body, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    if(KeyboardUtils.isSuccess(response)){
                        getCurrentUser().sex_filter=pendingSexFilter;
                        KeyboardUtils.saveUser(MessageMeActivity.this, getCurrentUser());
                        dialog.dismiss();
                        finish();
                    }else{
                        dialog.dismiss();
                        showSaveFailedDialog();
                    }
                }

                @Override
                public void onFailure(String errorCode, String failureMessage) {
                    dialog.dismiss();
                    showSaveFailedDialog();
                }
            });
        }
    }
    /**
     * Yes closes without saving. Retry retries the save.
     */
    public void showSaveFailedDialog(){
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(R.string.failed_to_save_the_information, null, null);
        dialog.positiveButton(R.string.yes, null, d -> {
            finish();
            return kotlin.Unit.INSTANCE;
        });
        dialog.negativeButton(R.string.retry, null, d -> {
            saveSexFilter();
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
    }

}

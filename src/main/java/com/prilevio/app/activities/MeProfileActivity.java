/*
 * Shows the current user's own profile through the refresh steps inherited from
 * BaseProfileActivity. The profile is seeded with the cached user before loadSudyDetail runs. The
 * verify image opens income or beauty verification depending on isDaddy, and the contact row opens
 * a dialog over profile.sudyDetail.contact_info. Contact edits posted on the RxBus are written
 * back into that field and redrawn. While the screen exists, a local ACTION_BECOME_VIP broadcast
 * redraws the VIP status from the cached user.
 */
package com.prilevio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.prilevio.app.dialogs.ContactInfoDialog;
import com.ixbeno.utils.ContactInfoListEvent;
import com.prilevio.app.event.RxBus;
import com.prilevio.app.model.ProfileUser;
import com.ixbeno.ui.verify.BeautyVerifyActivity;
import com.ixbeno.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MeProfileActivity extends BaseProfileActivity {

    private BroadcastReceiver becomeVipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the receiver is registered only for
            // ACTION_BECOME_VIP.
            if("ACTION_BECOME_VIP".equals(intent.getAction())){
                showVipStatus(getCurrentUser());
            }
        }
    };

    private void initViews() {
        Disposable disposable = RxBus.getInstance().toObservable(ContactInfoListEvent.class)
                .subscribe(new Consumer<ContactInfoListEvent>() {
                    @Override
                    public void accept(ContactInfoListEvent modifyContactEvent) throws Exception {
                        // The edited list is stored in the profile's detail object, so the next
                        // contact dialog opens with the new values.
                        profile.sudyDetail.contact_info = modifyContactEvent.getContactInfo();
                        showContactInfo(profile.sudyDetail);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_profile_verify_image :
                // Users for whom isDaddy is true go to income verification; all other users go to
                // beauty verification.
                if(getCurrentUser().isDaddy()){
                    startActivity(new Intent(this, IncomeNewVerifyActivity.class));
                }else {
                    startActivity(new Intent(this, BeautyVerifyActivity.class));
                }
                break;
            case R.id.ac_profile_contact_layout:
                ContactInfoDialog contactDialog = new ContactInfoDialog(this, profile.sudyDetail.contact_info);
                contactDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cached user seeds profile before any refresh call or loadSudyDetail runs.
        profile = new ProfileUser();
        profile.user = (getCurrentUser());
        refreshPhotos();
        refreshUsername();
        refreshBaseInfo();
        refreshVerification();

        loadSudyDetail();

        // Registered in onCreate and unregistered in onDestroy, so VIP updates are received only
        // while this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(becomeVipReceiver, new IntentFilter("ACTION_BECOME_VIP"));

        findViewById(R.id.ac_profile_contact_layout).setOnClickListener(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(becomeVipReceiver);
    }
}

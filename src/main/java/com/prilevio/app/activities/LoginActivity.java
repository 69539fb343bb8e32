/*
 * Hosts the sign-in and join forms as two fragments inside a view flipper, together with the
 * social login buttons. onCreate reads the join_us extra, which defaults to true, to decide which
 * fragment goes into which flipper slot. Clicking the tab text flips to the other slot and swaps
 * the prompt labels. Social buttons hand off to a LoginHelper, which also receives every activity
 * result so the provider flows can complete. While alive, the activity shows toast events posted
 * on the RxBus and closes itself when the local ACTION_REGISTER_DESTROY_ACTIVITIES broadcast
 * arrives.
 */
package com.prilevio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prilevio.app.event.RxBus;
import com.prilevio.app.events.ToastEvent;
import com.prilevio.app.fragments.JoinUsFragment;
import com.prilevio.app.fragments.SignInFragment;
import com.prilevio.app.utils.LoginHelper;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.AppUtils;
import com.ixbeno.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginActivity extends BaseActivity {

    private LoginHelper socialLoginHelper;

    private ViewFlipper authFlipper;
    private TextView tabAction;
    private TextView tabPrompt;
    /**
     * Finishes on any broadcast it receives; onCreate registers it only for
     * ACTION_REGISTER_DESTROY_ACTIVITIES and onDestroy unregisters it.
     */
    private BroadcastReceiver destroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Keeps the subscription in the inherited disposables collection; each event's message is
     * shown as a toast on this screen's main layout.
     */
    private void subscribeToastEvents() {
        Disposable disposable = RxBus.getInstance()
                .toObservable(ToastEvent.class)
                .subscribe(new Consumer<ToastEvent>() {
                    @Override
                    public void accept(ToastEvent toastEvent) throws Exception {
                        ToastUtils.showToast(getMainLayout(), toastEvent.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed on unfiltered, leaving the helper to decide which request codes
        // belong to it.
        socialLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each provider button passes its own code string to login: facebook 0, qq 1, wechat
            // 2, sina 3.
            case R.id.ac_guide_facebook:
                socialLoginHelper.login(this, "0");
                break;
            case R.id.ac_guide_wechat:
                socialLoginHelper.login(this, "2");
                break;
            case R.id.ac_guide_qq:
                socialLoginHelper.login(this, "1");
                break;
            case R.id.ac_guide_sina:
                socialLoginHelper.login(this, "3");
                break;
            case R.id.change_tab_text_1:
                // The labels are toggled from their current text rather than from the flipper
                // position, so they stay in step only because every click flips once and toggles
                // once.
                authFlipper.showNext();
                if (getString(R.string.join_us).equals(tabAction.getText().toString())) {
                    tabPrompt.setText(R.string.have_an_account_);
                    tabAction.setText(R.string.sign_in);
                } else {
                    tabPrompt.setText(R.string.need_an_account_);
                    tabAction.setText(R.string.join_us);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_login);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle("");


        socialLoginHelper = new LoginHelper(this, false);

        authFlipper = (ViewFlipper) findViewById(R.id.ac_login_view_flipper);
        tabPrompt = (TextView) findViewById(R.id.change_tab_text);
        tabAction = (TextView) findViewById(R.id.change_tab_text_1);

        SignInFragment signInFragment = new SignInFragment();
        JoinUsFragment joinUsFragment = new JoinUsFragment();

        // With join_us false the two fragments trade containers, so sign-in sits in the first slot
        // and the labels offer joining; otherwise join is shown first and the labels offer
        // sign-in.
        boolean showJoinUs = getIntent().getBooleanExtra("join_us", true);
        if (!showJoinUs) {
            tabPrompt.setText(R.string.need_an_account_);
            tabAction.setText(R.string.join_us);
            getSupportFragmentManager().beginTransaction().replace(R.id.ac_login_join_us_layout, signInFragment).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.ac_login_sign_in_layout, joinUsFragment).commit();
        } else {
            tabPrompt.setText(R.string.have_an_account_);
            tabAction.setText(R.string.sign_in);
            getSupportFragmentManager().beginTransaction().replace(R.id.ac_login_join_us_layout, joinUsFragment).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.ac_login_sign_in_layout, signInFragment).commit();

        }

        LocalBroadcastManager.getInstance(this).registerReceiver(destroyReceiver, new IntentFilter("ACTION_REGISTER_DESTROY_ACTIVITIES"));

        subscribeToastEvents();

        tabAction.setOnClickListener(this);

        // CN builds show the wechat, qq and sina buttons and hide facebook, while other builds do
        // the reverse; only the visible buttons get click listeners.
        if (com.ixbeno.ConfigKt.isCN()) {
            findViewById(R.id.ac_guide_facebook).setVisibility(View.GONE);
            findViewById(R.id.ac_guide_cn_login).setVisibility(View.VISIBLE);
            findViewById(R.id.ac_guide_wechat).setOnClickListener(this);
            findViewById(R.id.ac_guide_qq).setOnClickListener(this);
            findViewById(R.id.ac_guide_sina).setOnClickListener(this);
        } else {
            findViewById(R.id.ac_guide_facebook).setVisibility(View.VISIBLE);
            findViewById(R.id.ac_guide_cn_login).setVisibility(View.GONE);
            findViewById(R.id.ac_guide_facebook).setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(destroyReceiver);
    }
}

/*
 * Shows the signed-in user's progress toward the vote count needed for verification, plus ways to
 * edit the profile or verify another way. A handler polls the server every 30 seconds, updates the
 * percentage label and sets the progress bar 300 ms later. The fetched state is cached in a static
 * field shared across instances and cleared by reset() or a finished edit. A local broadcast
 * receiver closes the screen when voting or verification concludes. When certification has failed,
 * the second flipper page asks the user to edit again, back and the menu are held off, and polling
 * starts only after that edit returns with a result.
 */
package com.prilevio.app.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.ClientUpgradeR;
import com.prilevio.app.model.GetStateInfo;
import com.prilevio.app.model.GetStateInfoR;
import com.prilevio.app.utils.Analytics;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.ixbeno.ui.verify.BeautyVerifyActivity;
import com.prilevio.app.views.VotingProgressBar;
import com.ixbeno.R;

import java.text.DecimalFormat;

public class VotingActivity extends BaseActivity {
    private ViewFlipper flipper;
    /**
     * Vote target from the app config, chosen by account type in onCreate; it divides the approved
     * count to give progress.
     */
    private int neededVotes;
    /**
     * Static, so the last fetched state survives across instances of this screen until reset() or
     * the edit-again flow clears it.
     */
    private static GetStateInfoR stateInfo;
    /**
     * At most one decimal place, e.g. 0.3333 * 100 prints as 33.3.
     */
    private static final DecimalFormat percentFormat = new DecimalFormat("#.#");
    /**
     * Public and static; true while base info is being edited after a failed certification, which
     * stops vote_out from closing the screen.
     */
    public static boolean editing = false;
    private VotingProgressBar votingProgress;
    private TextView progressText;
    private TextView nameText;
    private TextView verifyButton;
    private SimpleDraweeView avatarView;
    /**
     * Fraction of the target reached, kept for message 2 to push into the progress bar.
     */
    private float progressPercent;
    /**
     * Kept from onCreateOptionsMenu so the menu can be inflated later in onActivityResult.
     */
    private Menu optionsMenu;

    public static void reset() {
        stateInfo = null;
    }

    private void fetchStateInfo() {
        // Without a signed-in user no request is made; failures are ignored and message 1 tries
        // again 30 seconds later.
        if (getCurrentUser() != null) {
            ApiClient.request(new GetStateInfo(getCurrentUser().user_id), new ResponseCallback() {
                @Override
                public void onSuccess(String json) {
                    stateInfo = JSONObject.parseObject(KeyboardUtils.dataOf(json), GetStateInfoR.class);
                    updateProgress();
                }

                @Override
                public void onFailure(String type, String content) {
                }
            });
        }
    }

    private void updateProgress() {
        // With no cached state the bar and label read zero.
        if (stateInfo == null) {
            votingProgress.setPercentage(0);
            progressText.setText(0 + "");
        } else {
            // E.g. 3 approved of 10 needed gives 0.3 and the label 30.
            progressPercent = stateInfo.approvedCount() / (float)neededVotes;
            progressText.setText(percentFormat.format(progressPercent * 100));
            // The bar is set 300 ms later through message 2, using whatever progressPercent holds
            // then.
            handler.sendEmptyMessageDelayed(2, 300);
        }
        updateVerifyButton();
    }

    /**
     * Picks the label by account type and enables or disables the button by verification status;
     * the pending branch only changes the label.
     */
    private void updateVerifyButton() {
        if (getCurrentUser().isVerify()) {
            if (getCurrentUser().isDaddy()) {
                verifyButton.setText(R.string.verify_income);
            } else {
                verifyButton.setText(R.string.verify_beauty);
            }
            verifyButton.setEnabled(true);
        } else if(getCurrentUser().verifing()) {
            verifyButton.setText(R.string.pending);
        }else if(getCurrentUser().verified()){
            verifyButton.setEnabled(false);
        }else{
            if (getCurrentUser().isDaddy()) {
                verifyButton.setText(R.string.verify_income);
            } else {
                verifyButton.setText(R.string.verify_beauty);
            }
            verifyButton.setEnabled(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes, 23 and 24, refresh the avatar and name on success.
        if (Activity.RESULT_OK == resultCode) {
			/* 更新UI */
            String avatar = data.getStringExtra("data");

            if (!TextUtils.isEmpty(avatar)) {
                GenericDraweeHierarchy h = avatarView.getHierarchy();
                // The local file becomes the placeholder so the new picture shows while the image
                // at avatarUri loads.
                h.setPlaceholderImage(new BitmapDrawable(getResources(), KeyboardUtils.decodeFile(avatar)));
                avatarView.setHierarchy(h);
            }

            avatarView.setImageURI(getCurrentUser().avatarUri());
            nameText.setText(getCurrentUser().realname);

            // after finishing base info editing
            if (requestCode == 24) {
                // Leaving the problem page: flip back to progress, drop the cached state so zero
                // shows until a fresh fetch, and start polling.
                editing = false;
                flipper.showPrevious();
                stateInfo = null;
                updateProgress();
                handler.sendEmptyMessage(1);
                if (!getCurrentUser().certifyFail()) {
                    // The menu was skipped while certification had failed, so it is added now if
                    // that flag has cleared.
                    getMenuInflater().inflate(R.menu.ac_voting, optionsMenu);
                }
            }
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 从网络获取投票状态信息
                    fetchStateInfo();
                    // Polling reschedules itself whether or not the fetch succeeds; onDestroy and
                    // vote_out remove it.
                    handler.sendEmptyMessageDelayed(1, 30000);
                    break;
                case 2:
                    votingProgress.setPercentage(progressPercent);
                    break;
            }
        }
    };

    private BroadcastReceiver voteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String notification = intent.getAction();
            if ("vote_out".equals(notification)) {
                if (!editing) { // in case that user is modifying base info, we do not need to handle 'vote out' info
                    handler.removeMessages(1);
                    finish();
                }
            } else if("passed_by_admin".equals(notification)){ // pass by admin
                finish();
            } else if("vote_through".equals(notification)) { // vote through
                finish();
            }else {
                // The remaining registered actions are the income and beauty verification results;
                // they refresh the button and close the screen once the user is certified.
                updateVerifyButton();
                if(getCurrentUser().certified()){
                    finish();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.ac_voting_avatar:
                Intent iPhoto = new Intent(VotingActivity.this, EditInfoPhotoActivity.class);
                // Code 23 goes both in the "data" extra and as the request code; on return only
                // the avatar and name are refreshed.
                iPhoto.putExtra("data", 23);
                startActivityForResult(iPhoto, 23);
                break;
            case R.id.ac_voting_modify_base_info:
                Intent iEdit = new Intent(this, EditInfoActivity.class);
                iEdit.putExtra("data", 23);
                startActivityForResult(iEdit, 23);
                break;
            case R.id.ac_voting_edit_again:
                // Set before launching so a vote_out broadcast during the edit does not close this
                // screen.
                editing = true;
                Intent iEdit2 = new Intent(this, EditInfoActivity.class);
                iEdit2.putExtra("data", 24);
                startActivityForResult(iEdit2, 24);
                break;
            case R.id.ac_voting_beauty_verify:
                if (getCurrentUser().isDaddy()) {
                    Analytics.logIncomeVerify();
                    startActivity(new Intent(this, IncomeNewVerifyActivity.class));
                } else {
                    Analytics.logBeautyVerify();
                    startActivity(new Intent(this, BeautyVerifyActivity.class));
                }
                break;
            case R.id.ac_voting_quick_verify:
                Intent iQuick = new Intent(this, PremiumActivity.class);
                iQuick.putExtra("data", false);
                startActivity(iQuick);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_voting);
        setToolbarTitle(R.string.vote);
        if (getCurrentUser().isDaddy()) {
            // The target differs by account type; both values come from the app config.
            neededVotes = SudyApplication.getConfig().voteInDaddyNeededNumber();
        } else {
            neededVotes = SudyApplication.getConfig().voteInBabyNeededNumber();
        }

        nameText = (TextView) findViewById(R.id.ac_voting_name);
        flipper = (ViewFlipper) findViewById(R.id.ac_voting_flipper);
        verifyButton = (TextView) findViewById(R.id.ac_voting_beauty_verify);
        avatarView = (SimpleDraweeView) findViewById(R.id.ac_voting_avatar);
        votingProgress = (VotingProgressBar) findViewById(R.id.ac_voting_progress);
        progressText = (TextView) findViewById(R.id.ac_voting_progress_text);
        verifyButton.setOnClickListener(this);
        findViewById(R.id.ac_voting_quick_verify).setOnClickListener(this);
        findViewById(R.id.ac_voting_modify_base_info).setOnClickListener(this);
        findViewById(R.id.ac_voting_edit_again).setOnClickListener(this);

        avatarView.setOnClickListener(this);

        avatarView.setImageURI(getCurrentUser().avatarUri());
        nameText.setText(getCurrentUser().realname);

        // A failed certification opens on the second flipper page and skips polling until the
        // edit-again flow returns.
        if (getCurrentUser().certifyFail()) {
            // show problem view
            flipper.showNext();
            editing = true;
        } else {
            updateProgress();
            handler.sendEmptyMessage(1);
        }

        // set up notification receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vote_out");
        intentFilter.addAction("passed_by_admin");
        intentFilter.addAction("vote_through");
        intentFilter.addAction("income_verify_failed");
        intentFilter.addAction("income_verify_through");
        intentFilter.addAction("beauty_verify_failed");
        intentFilter.addAction("beauty_verify_through");
        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(voteReceiver, intentFilter);
        Drawable d;
        if (getCurrentUser().isDaddy()) {
            d = getDrawable(R.mipmap.ic_income_verify_voting);
        } else {
            d = getDrawable(R.mipmap.ic_beauty_verify_voting);
        }
        verifyButton.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

        // Hands any ClientUpgradeR passed in the "data" extra to the upgrade check.
        AppUtils.checkUpgrade(this, (ClientUpgradeR) getIntent().getSerializableExtra("data"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // no menu while the certification has failed
        if (!getCurrentUser().certifyFail()) {
            getMenuInflater().inflate(R.menu.ac_voting, optionsMenu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(voteReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed while certification has failed, so the user has to edit again to
            // move on.
            if (getCurrentUser().certifyFail()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_ac_voting_sudy:
                if (!getCurrentUser().certifyFail()) {
                    Analytics.logEvent("Visitor_Mode_Press");
                    finish();
                }
                break;
        }

        // Always reports the item as handled; the base class only sees it when certification has
        // not failed.
        if (!getCurrentUser().certifyFail()) {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes on each return to the foreground, e.g. after the verification screens.
        updateVerifyButton();
    }
}

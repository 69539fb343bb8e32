/*
 * Shows a member's profile reached from a list, with one-tap chat and a "like" that sends sugar.
 * onCreate reads the profile from the intent, draws photos and name, starts loading details and
 * sets the title from the member's role. The first like after loading posts a relation request.
 * When it succeeds it marks the profile liked and drops a text message into the private chat, and
 * later taps only show a dialog saying sugar was already sent. onStart and onStop open and close a
 * timed analytics event for the time spent viewing.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.AddRelation;
import com.prilevio.app.model.ProfileUser;
import com.prilevio.app.utils.Analytics;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.ixbeno.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class SudyListProfileActivity extends BaseProfileActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_profile_message_layout:
                // Chat opens without waiting for the data to load.
                RongIM.getInstance().startPrivateChat(this, profile.user.user_id, profile.user.realname);
                break;
            case R.id.ac_profile_like_layout:
                if (!dataLoaded) {
                    return;
                }
                // isLiked belongs to the base activity; it is true here after a successful
                // request, and later taps skip the server.
                if (!isLiked) {
                    final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
                    dialog.show();
                    // Relation type "sudy_like" from the current user to the viewed member, with a
                    // loading dialog dismissed on both outcomes.
                    ApiClient.request(new AddRelation(getCurrentUser().user_id, profile.user.user_id, "sudy_like"),
                            new ResponseCallback() {
                                @Override
                                public void onSuccess(String resp) {
                                    dialog.dismiss();
                                    showToast(R.string.success);
                                    isLiked = true;

                                    //发送一个送糖消息
                                    RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, profile.user.user_id,
                                            TextMessage.obtain(getString(R.string.send_a_sugar)), "", "", null);
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                    dialog.dismiss();
                                    ToastUtils.showToast(getMainLayout(), msg);
                                }
                            });
                } else {
                    // The already-sent message uses "him" or "her" according to the viewed
                    // member's role.
                    if (profile.user.isDaddy()) {
                        showSentDialog(R.string.have_send_sugar_him);
                    } else {
                        showSentDialog(R.string.have_send_sugar_her);
                    }
                }
                break;
        }
    }

    private void showSentDialog(int message) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(message, null, null);
        dialog.positiveButton(R.string.ok, null, null);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before the refresh calls and the role check below, which all read it.
        profile = (ProfileUser) getIntent().getSerializableExtra("PROFILE_USER");

        findViewById(R.id.ac_profile_like_layout).setOnClickListener(this);
        findViewById(R.id.ac_profile_message_layout).setOnClickListener(this);

        findViewById(R.id.ac_profile_sudy_profile_view).setVisibility(View.VISIBLE);
        findViewById(R.id.ac_profile_sudy_profile_layout).setVisibility(View.VISIBLE);

        refreshPhotos();
        refreshUsername();
        loadSudyDetail();

        if (profile.user.isDaddy()) {
            setToolbarTitle(R.string.sugar_daddy);
        } else {
            setToolbarTitle(R.string.sugar_baby);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The event name depends on the current user's role. onStop makes the same choice, so the
        // same timer is closed as long as the role doesn't change while the screen is visible.
        if(getCurrentUser().isDaddy()) {
            Analytics.startEvent("Daddy_View_Detail_Time");
        } else {
            Analytics.startEvent("Baby_View_Detail_Time");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(getCurrentUser().isDaddy()) {
            Analytics.endEvent("Daddy_View_Detail_Time");
        } else {
            Analytics.endEvent("Baby_View_Detail_Time");
        }
    }
}

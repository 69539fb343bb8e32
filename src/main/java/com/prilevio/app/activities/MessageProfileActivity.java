/*
 * Shows another member's profile reached from messaging, and handles the actions on it: opening a
 * chat, sending gifts, viewing the verification badge and unlocking contact details. onCreate
 * reads the profile from the intent, draws what it already has and starts loading details. It also
 * attaches the gifts fragment and subscribes to profile-change and toast events on the shared bus.
 * Server replies then overwrite fields of the shared profile object and trigger the inherited
 * refresh methods. The click handler gates each action on the current user's VIP state, role, the
 * target's sex filter and the app-wide remaining contact view count.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.dialogs.ContactInfoDialog;
import com.prilevio.app.dialogs.ProfileReviewDialog;
import com.prilevio.app.dialogs.ProfileBadgeDialog;
import com.ixbeno.dialog.ConfirmDialog;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.ProfileChangedEvent;
import com.prilevio.app.events.RefreshEvent;
import com.prilevio.app.events.RxBus;
import com.prilevio.app.events.ToastEvent;
import com.prilevio.app.fragments.GiftsFragment;
import com.prilevio.app.model.ImGetUserDetail;
import com.prilevio.app.model.ImageUrl;
import com.prilevio.app.model.ProfileUser;
import com.prilevio.app.model.SudyDetailResp;
import com.prilevio.app.model.Sugar;
import com.prilevio.app.model.User;
import com.prilevio.app.model.ViewContactInfo;
import com.prilevio.app.utils.Analytics;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.PermissionChecker;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.UserSession;
import com.prilevio.app.dialogs.kotlin.AlertDialogs;
import com.ixbeno.utils.extensions.TimeFormatKt;
import com.ixbeno.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

public class MessageProfileActivity extends BaseProfileActivity {

    /**
     * Created and attached in onCreate; showSugarDialog dereferences it, so it must not run before
     * onCreate has finished.
     */
    private GiftsFragment giftsFragment;

    /**
     * Turns seconds since last login into a relative label: minutes under an hour, hours under a
     * day, days under a week, otherwise a generic recent label. Negative input counts as zero. For
     * example, 5400 s gives 90 min, which falls in the hours band as 90 / 60 = 1 hour; 200000 s
     * gives 3333 min, which is 2 days by integer division.
     */
    private String formatLastSeen(int secs) {
        Context appContext = SudyApplication.getAppContext();
        if (secs < 0) {
            secs = 0;
        }

        int min = secs / 60;
        if (min < 60) {
            // Under a minute still reads as one minute, so 30 s shows as 1 rather than 0.
            min = (min < 1) ? 1 : min;
            return String.format(appContext.getString(R.string.moment_comment_min), min);
        }

        if (min < 24 * 60) {
            return String.format(appContext.getString(R.string.moment_comment_h), min / 60);
        } else if (min < 7 * 24 * 60) {
            return String.format(appContext.getString(R.string.moment_comment_d), min / (24 * 60));
        }

        return appContext.getString(R.string.near_by_recent);
    }

    /**
     * The count shown is passed in by the caller, because each caller takes it from a different
     * place.
     */
    private void showContactDialog(int remainingViews) {
        new ContactInfoDialog(this, profile.sudyDetail.contact_info, remainingViews).show();
    }

    /**
     * Fetches the full user record for the viewed profile, sending the current user's coordinates
     * along, and replaces profile.user with the reply.
     */
    private void refreshVoiceVisibility() {
        ApiClient.request(new ImGetUserDetail(getCurrentUser().user_id, profile.user.user_id,
                getCurrentUser().longitude, getCurrentUser().latitude), new ResponseCallback() {
            @Override
            public void onSuccess(String resp) {
                // Read before profile.user is replaced. Afterwards the old emptiness can no longer
                // be checked, and it decides whether the fetched avatar still has to be added to
                // the photo list.
                boolean avatarEmpty = TextUtils.isEmpty(profile.user.avatar);
                profile.user = JSONObject.parseObject(resp, User.class);
                refreshUsername();

                // show the loaded avatar in the photo list
                if (avatarEmpty) {
                    profile.user.addImage(null, new ImageUrl("", profile.user.avatar));
                    refreshPhotos();
                }

                refreshBaseInfo();
                refreshVerification();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Two error codes mean the profile can't be shown: the no-data view covers the
                // page and the options menu is emptied. A third code closes the screen, and any
                // other failure is ignored.
                if ("50049".equals(code) || "50048".equals(code)) {
                    noDataView.setVisibility(View.VISIBLE);
                    menu.clear();
                } else if ("50005".equals(code)) {
                    finish();
                }
            }
        });
    }

    /**
     * Asks the server to unlock the viewed member's contact info, showing a loading dialog that is
     * dismissed on both outcomes.
     */
    private void stopVoice() {
        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        ApiClient.request(new ViewContactInfo(getCurrentUser().user_id, profile.user.user_id),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        dialog.dismiss();

                        // Marks the contact info unlocked locally, so the next tap on the contact
                        // row shows it without another request.
                        profile.sudyDetail.can_view_contact_info = "1";
                        // An empty or "0" remaining count means no free view was used. The sugar
                        // dialog opens and a refresh event with id 99 goes out. Otherwise the
                        // shared count drops by one; "3" becomes "2", and 2 is what the contact
                        // dialog shows.
                        if (TextUtils.isEmpty(SudyApplication.getStateInfo().contact_remaining_views)
                                || "0".equals(SudyApplication.getStateInfo().contact_remaining_views)) {
                            showSugarDialog(UserSession.getInstance().getSugar());
                            RxBus.getInstance().post(new RefreshEvent(99));
                        } else {
                            SudyApplication.getStateInfo().contact_remaining_views
                                    = "" + (Integer.parseInt(SudyApplication.getStateInfo().contact_remaining_views) - 1);
                            showContactDialog(Integer.parseInt(SudyApplication.getStateInfo().contact_remaining_views));
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        dialog.dismiss();
                        // This code opens the coin purchase screen; any other failure is shown as
                        // a toast with the server message.
                        if ("50039".equals(code)) {
                            startActivity(new Intent(MessageProfileActivity.this, GetCoinsActivity.class));
                        } else {
                            ToastUtils.showToast(getMainLayout(), msg);
                        }
                    }
                });
    }

    /**
     * Shows the verification badge dialog in one of four forms, chosen by the target's role and
     * verified state. It does nothing while sudyDetail is still null.
     */
    private void isOwnProfile() {
        if (profile.sudyDetail != null) {
            if (profile.user.isDaddy()) {
                if (profile.user.verified()) {
                    new ProfileBadgeDialog(MessageProfileActivity.this)
                            .showDaddyVerified(profile.user.realname, profile.user.net_assets, profile.sudyDetail.verify_date);
                } else {
                    new ProfileBadgeDialog(MessageProfileActivity.this)
                            .showDaddyUnverified(profile.user.user_id, profile.user.avatar);
                }
            } else {
                if (profile.user.verified()) {
                    new ProfileBadgeDialog(MessageProfileActivity.this)
                            .showBabyVerified(profile.user.realname, profile.sudyDetail.beauty_img, profile.sudyDetail.verify_date);
                } else {
                    new ProfileBadgeDialog(MessageProfileActivity.this)
                            .showBabyUnverified(profile.user.user_id, profile.user.avatar);
                }
            }
        }
    }

    /**
     * Re-reads the secret info whenever a ProfileChangedEvent is posted. The subscription goes
     * into the inherited disposables collection, together with the toast subscription below.
     */
    private void showMoreMenu() {
        Disposable d = RxBus.getInstance().toObservable(ProfileChangedEvent.class)
                .subscribe(new Consumer<ProfileChangedEvent>() {
                    @Override
                    public void accept(ProfileChangedEvent event) throws Exception {
                        refreshSecretInfo();
                    }
                });
        disposables.add(d);
    }

    /**
     * Shows the text of each ToastEvent posted on the bus over this screen's main layout.
     */
    private void showBlockDialog() {
        Disposable d = RxBus.getInstance().toObservable(ToastEvent.class)
                .subscribe(new Consumer<ToastEvent>() {
                    @Override
                    public void accept(ToastEvent event) throws Exception {
                        ToastUtils.showToast(getMainLayout(), event.getMessage());
                    }
                });
        disposables.add(d);
    }

    public void showSugarDialog(Sugar sugar) {
        giftsFragment.showSugar(sugar);
    }

    @Override
    public void showSugarFragment(SudyDetailResp resp) {
        super.showSugarFragment(resp);

        // Default label, kept when last_login_time is missing or not a number, since the parse
        // exception is caught and only logged.
        String time = String.format(getString(R.string.moment_comment_min), 1);
        try {
            // Current epoch seconds minus the login epoch seconds, narrowed to int before
            // formatting.
            int secs = (int)(System.currentTimeMillis() / 1000 - Integer.parseInt(resp.last_login_time));
            time = formatLastSeen(secs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sugarDaddyProfileSend;
        // This sentinel distance value hides the distance part; otherwise the label is the
        // formatted distance, a bar and the time, such as the distance followed by " | 2 days".
        if ("999999999".equals(resp.nearby)) {
            sugarDaddyProfileSend = time;
        } else {
            sugarDaddyProfileSend = TimeFormatKt.formatDistance(resp.nearby) + " | " + time;
        }
        ((TextView)findViewById(R.id.ac_profile_send_distance_time)).setText(sugarDaddyProfileSend);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_profile_message_layout:
                // Taps before the profile data has loaded are ignored.
                if (!dataLoaded) {
                    return;
                }

                // permission check
                boolean allow = PermissionChecker.getInstance().check(this, true, true);
                if (!allow) {
                    return;
                }

                String sex_filter = profile.user.sex_filter;
                // The target's sex_filter turns away this sender: "3" blocks male senders and "2"
                // blocks female ones. The dialog names the sex the target accepts, the opposite of
                // the sender's.
                if ((getCurrentUser().male() && "3".equals(sex_filter)) || (!getCurrentUser().male() && "2".equals(sex_filter))) {
                    String sex = getCurrentUser().male() ? getString(R.string.female) : getString(R.string.male);
                    new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR()).title(R.string.oops, null)
                            .message(null, String.format(getString(R.string.sex_filter_content), sex), null)
                            .positiveButton(R.string.got_it_up, null, null)
                            .show();
                } else if (!getCurrentUser().vip()) {
                    // Non-VIP daddies are logged and then stopped by the upgrade alert, so they
                    // never reach the chat call below. Non-VIP babies must first pass the profile
                    // review check.
                    if (getCurrentUser().isDaddy()) {
                        Analytics.logEvent("Daddy_Message_To_Baby");
                        // for daddies
                        if (!getCurrentUser().vip()) {
                            AlertDialogs.INSTANCE.show(this, false, getString(R.string.upgrade_to_sudy_premium_to_message));
                            break;
                        }
                    } else {
                        if (ProfileReviewDialog.isRequired()) {
                            new ProfileReviewDialog(this).show();
                            break;
                        } else {
                            Analytics.logEvent("Baby_Message_To_Daddy");
                        }
                    }

                    RongIM.getInstance().startPrivateChat(this, profile.user.user_id, profile.user.realname);
                } else {
                    // VIP users open the chat with no further checks.
                    RongIM.getInstance().startPrivateChat(this, profile.user.user_id, profile.user.realname);
                }

                break;
            case R.id.ac_profile_like_layout:
                if (dataLoaded) {
                    // Despite its name, initViews here opens the gift-sending screen, after its
                    // own permission and sex-filter checks.
                    initViews();
                }
                break;
            case R.id.ac_profile_verify_image:
                // An is_verify value of "2" shows the badge dialog straight away. Otherwise
                // non-VIP daddies get an upgrade prompt, VIP daddies see the badge, and babies see
                // it only when no profile review is required.
                if ("2".equals(profile.user.is_verify)) {
                    isOwnProfile();
                } else {
                    if (SudyApplication.getCurrentUser().isDaddy()) {
                        if (!SudyApplication.getCurrentUser().vip()) {
                            new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR()).title(R.string.upgrade, null)
                                    .message(R.string.upgrade_to_sudy_premium_to_ask_an_invitation, null, null)
                                    .negativeButton(R.string.cancel, null, null)
                                    .positiveButton(R.string.upgrade, null, dialog -> {
                                            startActivity(new Intent(MessageProfileActivity.this, PremiumActivity.class));
                                            return kotlin.Unit.INSTANCE;
                                    })
                                    .show();
                        } else {
                            isOwnProfile();
                        }
                    } else {
                        if (ProfileReviewDialog.isRequired()) {
                            new ProfileReviewDialog(this).show();
                        } else {
                            isOwnProfile();
                        }
                    }
                }
                break;
            case R.id.ac_profile_contact_layout:
                // The contact row does nothing until the detail data has loaded.
                if (profile.sudyDetail == null) {
                    break;
                }
                if ("1".equals(profile.sudyDetail.can_view_contact_info)) {
                    // 有权限，展示联系方式
                    showContactDialog(KeyboardUtils.toIntOrDefault(SudyApplication.getStateInfo().contact_remaining_views, 0));
                } else if (getCurrentUser().vip()) {
                    // 无权限，点击查看的按钮
                    if ("0".equals(profile.sudyDetail.can_view_contact_info)) {
                        // With no free views left, the user has to confirm sending sugar before
                        // the unlock request is made. With views left, the request goes out at
                        // once.
                        if ("0".equals(SudyApplication.getStateInfo().contact_remaining_views)) {
                            new ConfirmDialog.Builder(this)
                                    .setTitle(R.string.view_contact_info)
                                    .setContent(R.string.send_sugars_to_view_contact)
                                    .setPositive(R.string.send_sugar)
                                    .setPositiveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 付费购买查看该联系方式
                                            stopVoice();
                                        }
                                    }).show();
                        } else {
                            // 付费购买查看该联系方式
                            stopVoice();
                        }
                    } else {
                        // Any can_view_contact_info value other than "0" or "1" also opens the
                        // dialog for VIP users.
                        showContactDialog(KeyboardUtils.toIntOrDefault(SudyApplication.getStateInfo().contact_remaining_views, 0));
                    }
                } else {
                    // 升级购买
                    new ConfirmDialog.Builder(this)
                            .setTitle(R.string.upgrade)
                            .setContent(R.string.upgrade_to_view_contact)
                            .setPositive(R.string.upgrade)
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(MessageProfileActivity.this, PremiumActivity.class));
                                }
                            }).show();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile must be read before any refresh call below, because each of them reads it.
        profile = (ProfileUser) getIntent().getSerializableExtra("PROFILE_USER");

        findViewById(R.id.ac_profile_like_layout).setOnClickListener(this);
        findViewById(R.id.ac_profile_message_layout).setOnClickListener(this);
        findViewById(R.id.ac_profile_sudy_profile_view).setVisibility(View.VISIBLE);
        findViewById(R.id.ac_profile_sudy_profile_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.ac_profile_contact_layout).setOnClickListener(this);

        refreshUsername();
        refreshPhotos();
        // Starts the full user fetch, which later replaces profile.user and redraws the name, base
        // info and verification.
        refreshVoiceVisibility();
        loadSudyDetail();
        showMoreMenu();
        showBlockDialog();

        // Replace keeps a single gifts fragment in the container.
        giftsFragment = new GiftsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.ac_profile_gifts_layout, giftsFragment).commit();

        // Once the current user's info has been refetched, the secret info is redrawn; a failure
        // leaves the screen as it is.
        SudyApplication.fetchUserInfo(new ResponseCallback() {
            @Override
            public void onSuccess(String resp) {
                refreshSecretInfo();
            }
            @Override
            public void onFailure(String code, String msg) {}
        });
    }

    /**
     * Opens the gift-sending screen, passing the target user and the current like state. It stops
     * first if the permission check fails, and shows the same sex-filter dialog as the message
     * action. Users still being verified are logged as a daddy or baby event.
     */
    public void initViews() {
        boolean allow = PermissionChecker.getInstance().check(this, true, true);
        if (!allow) {
            return;
        }

        if (getCurrentUser().verifing()) {
            if (getCurrentUser().isDaddy()) {
                Analytics.logEvent("Daddy_Press_Send_Sugar_At_Vote_Stat");
            } else {
                Analytics.logEvent("Baby_Press_Send_Sugar_At_Vote_Stat");
            }
        }

        String sex_filter = profile.user.sex_filter;
        if ((getCurrentUser().male() && "3".equals(sex_filter)) || (!getCurrentUser().male() && "2".equals(sex_filter))) {
            String sex = getCurrentUser().male() ? getString(R.string.female) : getString(R.string.male);
            new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR()).title(R.string.oops, null)
                    .message(null, String.format(getString(R.string.sex_filter_content), sex), null)
                    .positiveButton(R.string.got_it_up, null, null)
                    .show();
        } else {
            Intent intent = new Intent(this, SendGiftsActivity.class);
            intent.putExtra("data", profile.user);
            intent.putExtra("LIKE", isLiked);
            startActivity(intent);
        }
    }
}

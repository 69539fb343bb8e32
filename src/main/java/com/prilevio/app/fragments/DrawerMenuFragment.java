/*
 * Builds the side drawer menu, which shows the avatar, verification badge and status text, premium
 * icon, profile-completion percentage, settings red dot and a CDN checkbox. onCreateView binds the
 * views. It then registers a local broadcast receiver and several RxBus subscriptions, kept in
 * compositeDisposable, so avatar, verification, red-dot and completion updates reach the drawer
 * without a rebuild. Menu clicks open other activities and set menuClicked. onStop reads that flag
 * to close the drawer in MainActivity once another screen covers it, and onStart clears it again.
 */
package com.prilevio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.activities.BeautyNewVerifyActivity;
import com.prilevio.app.activities.FAQActivity;
import com.prilevio.app.activities.GetCoinsActivity;
import com.prilevio.app.activities.IncomeNewVerifyActivity;
import com.prilevio.app.activities.MainActivity;
import com.prilevio.app.activities.MeProfileActivity;
import com.prilevio.app.activities.MyMomentActivity;
import com.prilevio.app.activities.PremiumActivity;
import com.prilevio.app.activities.RenewPremiumActivity;
import com.prilevio.app.activities.SettingActivity;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.AvatarChangeEvent;
import com.prilevio.app.events.AvatarRefreshEvent;
import com.prilevio.app.events.PhotoChangeEvent;
import com.prilevio.app.events.ProfileUpdateEvent;
import com.prilevio.app.events.RxBus;
import com.prilevio.app.events.SettingRedDotHideEvent;
import com.prilevio.app.model.GetOptionalInfo;
import com.prilevio.app.model.GetOptionalInfoR;
import com.prilevio.app.model.ProfileUser;
import com.prilevio.app.model.User;
import com.prilevio.app.utils.Analytics;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.DeviceUtils;
import com.prilevio.app.utils.PrefUtils;
import com.ixbeno.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DrawerMenuFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private SimpleDraweeView avatarView;
    private ImageView verificationImage;
    private TextView verificationText;
    private ImageView premiumImage;
    private ImageView premiumRenewImage;
    /**
     * Set by every click in onClick, cleared in onStart and read in onStop. It decides whether the
     * drawer is closed when this screen stops.
     */
    private boolean menuClicked;
    private View settingRedCircle;
    private TextView mTvProfileCompleted;
    private CheckBox mCbChineseCdn;

    /**
     * Registered in onCreateView and unregistered in onDestroyView. An avatar action reloads the
     * avatar, and any of the three verification actions redraws the verification badge and text.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_CHANGE_AVATAR")) {
                loadAvatar(getCurrentUser());
            } else if (action.equals("BEAUTY_VERIFY_STATUES_CHANGE")
                    || action.equals("change_beauty_verify_through")
                    || action.equals("change_beauty_verify_failed")){
                updateVerificationView(getCurrentUser());
            }
        }
    };

    /**
     * Scores ten optional profile fields from the event, one point per non-empty field. Tags count
     * only when splitting on commas gives more than one piece: "a,b" counts, but "a" and "a," do
     * not, because split drops trailing empty strings. The result is 30 + 7 × count, from 30 with
     * nothing filled to 100 with all ten. It is shown and also saved to prefs, so
     * loadProfileCompletion can show it at once next time.
     */
    private void subscribeProfileCompletion() {
        Disposable disposable = RxBus.getInstance().observe(ProfileUpdateEvent.class).a(new Consumer<ProfileUpdateEvent>() {
            @Override
            public void accept(ProfileUpdateEvent profileUpdateEvent) throws Exception {
                ProfileUser profileUser = profileUpdateEvent.profileUser;
                int count = 0;
                if (!TextUtils.isEmpty(profileUser.sudyDetail.ethnicity)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(profileUser.sudyDetail.height)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(profileUser.sudyDetail.body_type)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(profileUser.sudyDetail.eye_color)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(profileUser.sudyDetail.hair_color)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(profileUser.sudyDetail.smoking)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(profileUser.sudyDetail.drinking)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(profileUser.sudyDetail.children_count)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(profileUser.sudyDetail.relationship)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(profileUser.sudyDetail.tags) && profileUser.sudyDetail.tags.split(",").length > 1) {
                    ++count;
                }

                // 30% base plus 7% per filled optional field
                mTvProfileCompleted.setText(String.format(getString(R.string.profile_completed), count * 7 + 30));
                PrefUtils.setProfileCompletion(getActivity(), count * 7 + 30);
            }
        });

        // Kept with the other subscriptions in the shared compositeDisposable instead of being
        // held on its own.
        compositeDisposable.add(disposable);
    }

    /**
     * Shows the cached percentage at once, then asks the server for the optional info and
     * recomputes with the same scoring as subscribeProfileCompletion. With no current user nothing
     * is shown or requested.
     */
    private void loadProfileCompletion() {
        if (getCurrentUser() == null)
            return;
        mTvProfileCompleted.setText(String.format(getString(R.string.profile_completed), PrefUtils.getProfileCompletion(getActivity())));

        ApiClient.request(new GetOptionalInfo(), new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                // The response can arrive after the fragment is detached, and getString and
                // getActivity below need it attached.
                if (!isAdded()) {
                    return;
                }
                GetOptionalInfoR infoR = JSONObject.parseObject(data, GetOptionalInfoR.class);

                int count = 0;
                if (!TextUtils.isEmpty(infoR.ethnicity)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(infoR.height)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(infoR.body_type)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(infoR.eye_color)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(infoR.hair_color)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(infoR.smoking)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(infoR.drinking)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(infoR.children_count)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(infoR.relationship)) {
                    ++count;
                }
                if (!TextUtils.isEmpty(infoR.tags) && infoR.tags.split(",").length > 1) {
                    ++count;
                }

                // 30% base plus 7% per filled optional field
                mTvProfileCompleted.setText(String.format(getString(R.string.profile_completed), count * 7 + 30));
                PrefUtils.setProfileCompletion(getActivity(), count * 7 + 30);
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });

    }

    /**
     * Hides the dot whenever the event arrives, whatever the user's state. A later
     * updateSettingRedDot call may show it again.
     */
    private void subscribeSettingRedDotHide() {
        Disposable disposable = RxBus.getInstance().observe(SettingRedDotHideEvent.class).a(new Consumer<SettingRedDotHideEvent>() {
            @Override
            public void accept(SettingRedDotHideEvent event) throws Exception {
                settingRedCircle.setVisibility(View.GONE);
            }
        });
        compositeDisposable.add(disposable);
    }


    /**
     * Avatar and photo change events both lead to loadAvatar. The consumer reloads from
     * getCurrentUser() instead of the emitted string, so the latest stored user is always used.
     * Both mapping functions expect a non-null current user.
     */
    private void subscribeAvatarChange() {
        Disposable disposable = io.reactivex.i.a(RxBus.getInstance().observe(AvatarChangeEvent.class).a(new Function<AvatarChangeEvent, String>() {
            @Override
            public String apply(AvatarChangeEvent event) throws Exception {
                return getCurrentUser().avatar;
            }
        }), RxBus.getInstance().observe(PhotoChangeEvent.class).a(new Function<PhotoChangeEvent, String>() {
            @Override
            public String apply(PhotoChangeEvent event) throws Exception {
                return getCurrentUser().avatar;
            }
        })).a(new Consumer<String>() {
            @Override
            public void accept(String url) throws Exception {
                loadAvatar(getCurrentUser());
            }
        });
        compositeDisposable.add(disposable);
    }

    private void subscribeAvatarRefresh() {
        Disposable disposable = RxBus.getInstance().observe(AvatarRefreshEvent.class).a(new Consumer<AvatarRefreshEvent>() {
            @Override
            public void accept(AvatarRefreshEvent event) throws Exception {
                loadAvatar(getCurrentUser());
            }
        });
        compositeDisposable.add(disposable);
    }

    // The red dot shows while a non-third-party user has not verified the email
    public void updateSettingRedDot() {
        // Without a current user the dot keeps whatever visibility the layout gave it.
        if (getCurrentUser() == null)
            return;
        if (!getCurrentUser().thirdUser() && !getCurrentUser().cerifiedEmail()) {
            settingRedCircle.setVisibility(View.VISIBLE);
        } else {
            settingRedCircle.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty avatar leaves the current image in place instead of clearing it. The user
     * itself must be non-null.
     */
    public void loadAvatar(User thisUser) {
        if (!TextUtils.isEmpty(thisUser.avatar)) {
            avatarView.setImageURI(Uri.parse(thisUser.avatar));
        }
    }

    /**
     * The icon follows the role. A "daddy" user gets the net-assets icon only when verified and
     * the icon map has that net_assets key, otherwise the disabled income icon. Other users get
     * the enabled or disabled beauty icon. The status text needs an attached fragment, so it is
     * skipped when detached, while icons are still set.
     */
    public void updateVerificationView(User thisUser) {
        if (thisUser.isDaddy()) {
            if (thisUser.verified() && AppUtils.netAssetsIcons.containsKey(thisUser.net_assets)) {
                verificationImage.setImageResource(AppUtils.netAssetsIcons.get(thisUser.net_assets));
            } else {
                verificationImage.setImageResource(R.mipmap.ic_income_middle_disable);
            }
        } else {
            if (thisUser.verified()) {
                verificationImage.setImageResource(R.mipmap.ic_beauty_middle);
            } else {
                verificationImage.setImageResource(R.mipmap.ic_beauty_middle_disable);
            }
        }

        if (isAdded()) {
            // Branch order matters. A disabled flag of "1" wins over pending, pending wins over
            // failed, and an unverified user whose isVerify() is false keeps the previous text.
            if ("1".equals(thisUser.beauty_verify_is_disabled)) {
                verificationText.setText(getString(R.string.drawer_verify));
            } else if (thisUser.verifing() || "1".equals(thisUser.change_beauty_verify_state)) {
                verificationText.setText(getString(R.string.pending));
            } else if (thisUser.verifyFail() || "3".equals(thisUser.change_beauty_verify_state)) {
                verificationText.setText(getString(R.string.failed));
            } else if (!thisUser.verified()) {
                if (thisUser.isVerify()) {
                    verificationText.setText(getString(R.string.drawer_verify));
                }
            } else {
                verificationText.setText(getString(R.string.verification));
            }
        }
    }

    /**
     * For VIP users the icon depends on the expiry time from AppUtils. Zero means no usable expiry
     * and ends early with the disabled icon. Otherwise the expiry is compared with
     * System.currentTimeMillis(), so an expiry equal to now still counts as active. Non-VIP users
     * always get the disabled icon with the renew image hidden.
     */
    public void updateVipView(User thisUser) {
        if (thisUser.vip()) {
            long vipExpire = AppUtils.getVipExpireTime(thisUser);
            if (vipExpire == 0) {
                premiumImage.setImageResource(R.mipmap.ic_vip_middle_disable);
                premiumRenewImage.setVisibility(View.GONE);
                return;
            } else if (System.currentTimeMillis() <= vipExpire) {
                premiumImage.setImageResource(R.mipmap.ic_vip_middle_enable);
            } else {
                premiumImage.setImageResource(R.mipmap.ic_vip_middle_disable);

            }
            if (AppUtils.isNearExpiry(vipExpire)) {
                premiumRenewImage.setVisibility(View.GONE);
                premiumRenewImage.setImageResource(R.mipmap.ic_vip_renew);

            } else {
                premiumRenewImage.setVisibility(View.GONE);
            }
        } else {
            premiumImage.setImageResource(R.mipmap.ic_vip_middle_disable);
            premiumRenewImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores 1 for checked and 2 for unchecked. onCreateView treats only 1 as checked, so an
        // unset or other value shows unchecked.
        PrefUtils.setChineseCdn(getActivity(), isChecked ? 1 : 2);
    }

    @Override
    public void onClick(View v) {
        // Set for every id, including the CDN row, which opens no screen.
        menuClicked = true;
        Intent intent;
        switch (v.getId()) {
            case R.id.nav_header_photo:
                intent = new Intent(getActivity(), MeProfileActivity.class);
                intent.putExtra("data", true);
                startActivity(intent);
                break;
            case R.id.fm_drawer_premium_layout:
                // VIP users go to the renewal screen, others to PremiumActivity with a false
                // "data" extra.
                if (getCurrentUser().vip()) {
                    startActivity(new Intent(getActivity(), RenewPremiumActivity.class));
                } else {
                    intent = new Intent(getActivity(), PremiumActivity.class);
                    intent.putExtra("data", false);
                    startActivity(intent);
                }

                break;
            case R.id.fm_drawer_verification_layout:
                // Each branch logs its own analytics event before opening the income or beauty
                // verification screen.
                if (getCurrentUser().isDaddy()) {
                    Analytics.logIncomeVerify();
                    intent = new Intent(getActivity(), IncomeNewVerifyActivity.class);
                } else {
                    Analytics.logBeautyVerify();
                    intent = new Intent(getActivity(), BeautyNewVerifyActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.fm_drawer_get_coin:
                Analytics.logEvent("Enter_Get_Coins_Page_From_Me");
                startActivity(new Intent(getActivity(), GetCoinsActivity.class));
                break;
            case R.id.fm_drawer_my_moments:
                intent = new Intent(getActivity(), MyMomentActivity.class);
                intent.putExtra("data", getCurrentUser().user_id);
                startActivity(intent);
                break;
            case R.id.fm_drawer_feedback:
                Analytics.logEvent("Feedback");
                startActivity(new Intent(getActivity(), FAQActivity.class));

                break;
            case R.id.fm_drawer_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.fm_drawer_chinese_cdn_layout:
                // Flips the checkbox. The state change fires onCheckedChanged, which saves the new
                // value.
                boolean checked = mCbChineseCdn.isChecked()?false:
                        true;
                mCbChineseCdn.setChecked(checked);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not applied
        // here.
        View contentView = inflater.inflate(R.layout.fm_drawer_menu, null);
        verificationImage = contentView.findViewById(R.id.fm_drawer_verification_image);
        verificationText = contentView.findViewById(R.id.fm_drawer_verification_text);
        premiumRenewImage = contentView.findViewById(R.id.fm_drawer_premium_renew);
        premiumImage = contentView.findViewById(R.id.fm_drawer_premium_image);
        avatarView = contentView.findViewById(R.id.nav_header_photo);
        settingRedCircle = contentView.findViewById(R.id.fm_drawer_setting_red_circle);
        mTvProfileCompleted = (TextView) contentView.findViewById(R.id.ac_nav_header_profile_completed);
        avatarView.setOnClickListener(this);
        contentView.findViewById(R.id.fm_drawer_premium_layout).setOnClickListener(this);
        contentView.findViewById(R.id.fm_drawer_verification_layout).setOnClickListener(this);
        contentView.findViewById(R.id.fm_drawer_get_coin).setOnClickListener(this);
        contentView.findViewById(R.id.fm_drawer_my_moments).setOnClickListener(this);
        contentView.findViewById(R.id.fm_drawer_feedback).setOnClickListener(this);
        contentView.findViewById(R.id.fm_drawer_setting).setOnClickListener(this);
        contentView.findViewById(R.id.fm_drawer_chinese_cdn_layout).setOnClickListener(this);
        mCbChineseCdn = (CheckBox) contentView.findViewById(R.id.fm_drawer_chinese_cdn_check_box);
        // The listener is attached before the saved state is restored below. If restoring changes
        // the state, onCheckedChanged runs and writes the same value back.
        mCbChineseCdn.setOnCheckedChangeListener(this);

        mCbChineseCdn.setChecked(PrefUtils.getChineseCdn(getActivity()) == 1);

        IntentFilter intentFilter = new IntentFilter("ACTION_CHANGE_AVATAR");
        intentFilter.addAction("BEAUTY_VERIFY_STATUES_CHANGE");
        intentFilter.addAction("change_beauty_verify_through");
        intentFilter.addAction("change_beauty_verify_failed");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(changeReceiver, intentFilter);
        // Runs after settingRedCircle is bound, since it sets that view's visibility.
        updateSettingRedDot();
        subscribeSettingRedDotHide();
        // The CDN row is shown only when DeviceUtils reports the China region, and hidden
        // otherwise.
        if (DeviceUtils.isChinaRegion()) {
            contentView.findViewById(R.id.fm_drawer_chinese_cdn_layout).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.fm_drawer_chinese_cdn_layout).setVisibility(View.GONE);
        }
        subscribeAvatarChange();
        // The cached percentage shows first. subscribeProfileCompletion then keeps it current from
        // later profile update events.
        loadProfileCompletion();
        subscribeAvatarRefresh();
        subscribeProfileCompletion();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so each created view registers the
        // receiver once and releases it when destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(changeReceiver);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Cleared on each start, so only clicks made while this screen is visible can close the
        // drawer later.
        menuClicked = false;
    }


    @Override
    public void onStop() {
        super.onStop();
        // The host activity must be MainActivity for this cast. The drawer closes only if a menu
        // item was tapped, so the user returns to a closed drawer after visiting that screen.
        if(menuClicked){
            ((MainActivity)getActivity()).closeDrawer(avatarView);
        }
    }
}

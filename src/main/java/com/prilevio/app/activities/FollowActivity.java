/*
 * Two-page screen for likes, switched by two header tabs or by swiping. Page 0 is the
 * LikeMeFragment instance the activity keeps; page 1 is a new ILikeFragment. An indicator view
 * slides with the pager scroll, and an unread badge mirrors UnreadManager's count and refreshes on
 * FollowChangedEvent. An upgrade button is shown to non-VIP users and re-checked on each
 * ReloadEvent. Both event subscriptions go into the inherited disposables collection.
 */
package com.prilevio.app.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prilevio.app.R;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.events.FollowChangedEvent;
import com.prilevio.app.events.ReloadEvent;
import com.prilevio.app.fragments.ILikeFragment;
import com.prilevio.app.fragments.LikeMeFragment;
import com.prilevio.app.utils.UnreadManager;
import com.prilevio.app.utils.kotlin.ex.UserSession;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

public class FollowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private View indicatorView;
    private TextView unreadBadge;
    private ViewPager viewPager;
    private LikeMeFragment likeMeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_follow);
        setBackNavigationIcon();
        setToolbarTitle(R.string.like);

        likeMeFragment = new LikeMeFragment();
        indicatorView = findViewById(R.id.flag);
        unreadBadge = findViewById(R.id.unread);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.i_like).setOnClickListener(this);
        findViewById(R.id.like_me).setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new FollowPagerAdapter(getSupportFragmentManager()));

        updateUnreadBadge();
        observeFollowChanges();
        setupUpgradeButton();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator by one of its own widths per page. With a 180 px indicator halfway
        // from page 0 to page 1, the shift is 180 * 0.5 = 90 px.
        indicatorView.setTranslationX(indicatorView.getWidth() * (position + positionOffset));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void observeFollowChanges() {
        Disposable subscription = EventBus.getInstance().observe(FollowChangedEvent.class).subscribe(new Consumer<FollowChangedEvent>() {
            @Override
            public void accept(FollowChangedEvent followChangedEvent) throws Exception {
                updateUnreadBadge();
            }
        });

        disposables.add(subscription);
    }

    private void setupUpgradeButton() {
        // With no current user, the upgrade button keeps its layout visibility and gets no click
        // listener and no ReloadEvent subscription.
        if (getCurrentUser() != null) {
            // This id comes from com.ixbeno.R, not the app's R, and the onClick case must use the
            // same class.
            final View upgradeButton = findViewById(com.ixbeno.R.id.upgrade);
            upgradeButton.setOnClickListener(this);

            if (!getCurrentUser().vip()) {
                upgradeButton.setVisibility(View.VISIBLE);
            } else {
                upgradeButton.setVisibility(View.GONE);
            }

            Disposable state = EventBus.getInstance().observe(ReloadEvent.class)
                    .subscribe(new Consumer<ReloadEvent>() {
                        @Override
                        public void accept(ReloadEvent reloadEvent) throws Exception {
                            // Reads the VIP state from getCurrentUser() when the event arrives, so
                            // a user update followed by a ReloadEvent hides or shows the button.
                            if (getCurrentUser().vip()) {
                                upgradeButton.setVisibility(View.GONE);
                            } else {
                                upgradeButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });

            disposables.add(state);
        }
    }

    protected void updateUnreadBadge() {
        // A count of 0 hides the badge; any other value is shown as a plain number in the default
        // locale.
        if (UnreadManager.getInstance().getUnreadCount() != 0) {
            unreadBadge.setText(String.format(Locale.getDefault(), "%d",
                    UnreadManager.getInstance().getUnreadCount()));
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.i_like:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.like_me:
                viewPager.setCurrentItem(0, true);
                break;
            case com.ixbeno.R.id.upgrade:
                UserSession.INSTANCE.paywallDialog(this, true).show();
                break;
        }
    }

    private class FollowPagerAdapter extends FragmentPagerAdapter {
        FollowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for a position
            // yet. The kept likeMeFragment is therefore reused, while page 1 gets a fresh
            // ILikeFragment when first built.
            if (position == 0) {
                return likeMeFragment;
            }
            return new ILikeFragment();
        }

        @Override
        public int getCount() {
            // Fixed at two pages; adding a tab needs a matching branch in getItem and a case in
            // onClick.
            return 2;
        }
    }
}

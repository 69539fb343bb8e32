package com.prilevio.app.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prilevio.app.R;
import com.prilevio.app.events.ReloadEvent;
import com.prilevio.app.events.RxBus;
import com.prilevio.app.events.FollowChangedEvent;
import com.prilevio.app.fragments.ReceivedSugarsFragment;
import com.prilevio.app.fragments.SentSugarsFragment;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.UnreadManager;
import com.prilevio.app.utils.kotlin.ex.UserSession;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

/**
 * 收到的，发出的
 */
public class SugarsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private View flagView;
    private ViewPager viewPager;
    private TextView unreadView;
    private ReceivedSugarsFragment sugarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sugars);
        if (getCurrentUser() == null) {
            finish();
            return;
        }
        setBackNavigationIcon();
        setToolbarTitle(R.string.sugars);

        flagView = findViewById(R.id.flag);
        unreadView = (TextView) findViewById(R.id.unread);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new SugarsPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        sugarFragment = new ReceivedSugarsFragment();

        findViewById(R.id.sent_sugar).setOnClickListener(this);
        findViewById(R.id.receiver_sugar).setOnClickListener(this);

        subscribeUnreadChanges();
        subscribeVipChanges();
    }

    private void subscribeUnreadChanges() {
        // 订阅未读消息量变化
        refreshUnreadCount();
        Disposable disposable = RxBus.getInstance().toObservable(FollowChangedEvent.class)
                .subscribe(new Consumer<FollowChangedEvent>() {
                    @Override
                    public void accept(FollowChangedEvent unreadChangedEvent) throws Exception {
                        refreshUnreadCount();
                    }
                });
        disposables.add(disposable);
    }

    protected void refreshUnreadCount() {
        if (UnreadManager.getInstance().getUnreadCount() != 0) {
            unreadView.setText(String.format(Locale.getDefault(), "%d", UnreadManager.getInstance().getUnreadCount()));
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    private void subscribeVipChanges() {
        final View upgradeView = findViewById(com.ixbeno.R.id.upgrade);
        upgradeView.setOnClickListener(this);
        if (getCurrentUser().vip()) {
            upgradeView.setVisibility(View.GONE);
        } else {
            upgradeView.setVisibility(View.VISIBLE);
        }
        Disposable disposable = RxBus.getInstance().toObservable(ReloadEvent.class)
                .subscribe(new Consumer<ReloadEvent>() {
                    @Override
                    public void accept(ReloadEvent reloadEvent) throws Exception {
                        if (getCurrentUser().vip()) {
                            upgradeView.setVisibility(View.GONE);
                        } else {
                            upgradeView.setVisibility(View.VISIBLE);
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        flagView.setTranslationX(flagView.getWidth() * (position + positionOffset));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sent_sugar:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.receiver_sugar:
                viewPager.setCurrentItem(1, true);
                break;
            case com.ixbeno.R.id.upgrade:
                UserSession.INSTANCE.paywallDialog(this, true).show();
                break;
        }
    }

    public void showNetworkError() {
        ToastUtils.showToast(getMainLayout(), R.string.oops_no_internect);
    }

    class SugarsPagerAdapter extends FragmentPagerAdapter {

        public SugarsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new SentSugarsFragment();
            }
            return sugarFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}

/*
 * Hosts one user's moments list together with a gift panel. The target uid comes from the "data"
 * intent extra and falls back to the current user's id. When it matches the current user, the list
 * fragment is built with 4 and the "my moment" title; otherwise it is built with 5 and the generic
 * title. Three event-bus subscriptions follow: ShowMessageEvent becomes a toast, CloseEvent2
 * finishes the screen, and GiftEvent retargets the gift panel. Each subscription is kept in
 * disposables.
 */
package com.prilevio.app.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.prilevio.app.R;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.events.GiftEvent;
import com.prilevio.app.bus.events.ShowMessageEvent;
import com.prilevio.app.events.common.CloseEvent2;
import com.prilevio.app.fragments.GiftFragment;
import com.prilevio.app.fragments.MomentListFragment;
import com.prilevio.app.utils.SessionManager;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.views.moment.MomentRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MyMomentActivity extends BaseActivity implements MomentRecyclerView.HeaderShowListener {
    /**
     * True when the uid being shown is the current user's own id; it is set once in onCreate.
     */
    private boolean isSelf;
    private MomentListFragment momentFragment;
    private GiftFragment giftFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_moment);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        String uid = getIntent().getStringExtra("data");
        // A missing extra and an empty one both fall back. For example, with no "data" extra the
        // uid becomes the current user's id, the check below passes, and the own-moments branch
        // runs.
        if (TextUtils.isEmpty(uid)) {
            uid = getCurrentUser().user_id;
        }
        if (uid.equals(getCurrentUser().user_id)) {
            momentFragment = MomentListFragment.newInstance(4, uid);
            setToolbarTitle(R.string.my_moment);
            isSelf = true;
        } else {
            setToolbarTitle(R.string.moments);
            momentFragment = MomentListFragment.newInstance(5, uid);
            isSelf = false;
        }
        // replace swaps out whatever fragment the container already holds, so it does not stack a
        // second list when onCreate runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.ac_my_moment_content, momentFragment).commit();

        // This activity receives the list's header show and hide callbacks, whose bodies at the
        // bottom are empty.
        momentFragment.setHeaderShowListener(this);

        giftFragment = new GiftFragment();
        // The gift panel is created and placed on every onCreate, independent of which user's
        // moments are shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.ac_moment_gift_layout, giftFragment).commit();

        observeMessageEvents();
        observeCloseEvent();
        setupPlaceholder();
        observeUserUpdates();
    }

    /**
     * Every ShowMessageEvent is shown as a toast, whatever it carries.
     */
    private void observeMessageEvents() {
        Disposable disposable = EventBus.getInstance().observe(ShowMessageEvent.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showMessageToast((ShowMessageEvent) o);
                    }

                    public void showMessageToast(ShowMessageEvent event) throws Exception {
                        ToastUtils.showToast(getMainLayout(), event.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    private void observeCloseEvent() {
        Disposable disposable = EventBus.getInstance().observe(CloseEvent2.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onCloseRequested((CloseEvent2) o);
                    }

                    // Any CloseEvent2 finishes the screen; the event's contents are not read.
                    public void onCloseRequested(CloseEvent2 event) throws Exception {
                        finish();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Any GiftEvent resets the gift panel's target to the session user (as on the moment detail).
     * The event itself is not read.
     */
    private void observeUserUpdates() {
        Disposable disposable = EventBus.getInstance().observe(GiftEvent.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onGiftDataUpdated((GiftEvent) o);
                    }

                    public void onGiftDataUpdated(GiftEvent event) throws Exception {
                        // The session user is read when each event arrives, so the panel picks up
                        // whatever SessionManager holds at that moment.
                        giftFragment.setTargetUser(SessionManager.getInstance().getUserInfo());
                    }
                });
        disposables.add(disposable);
    }

    private void setupPlaceholder() {
    }

    @Override
    public void showControls() {
    }

    @Override
    public void hideControls() {
    }

    @Override
    public void onTipShown() {
    }
}

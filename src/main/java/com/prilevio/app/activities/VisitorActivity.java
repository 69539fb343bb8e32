/*
 * Shows the current user's profile visitors, fetched page by page from the server, and keeps most
 * of the list behind an upgrade for non-VIP users. onCreate first fills the shared visitors list
 * from a per-user cache. loadVisitors(true) then fetches the first page, replaces the list and
 * rewrites that cache. onLoadMore and the footer's retry call loadVisitors(false), which appends
 * the page after the last loaded interview_time. VisitorAdapter reads visitors, viewedCount and
 * the user's VIP state on every query, so each change to them is followed by notifyDataSetChanged.
 * A local broadcast receiver handles VIP upgrades and blocked users until onDestroy unregisters
 * it.
 */
package com.prilevio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiCallback;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.events.ReloadEvent;
import com.prilevio.app.model.UpdateVisitorsReadState;
import com.prilevio.app.model.VisitorList;
import com.prilevio.app.model.VisitorUser;
import com.prilevio.app.model.VisitorUserInfo;
import com.prilevio.app.utils.DeviceUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.MomentCache;
import com.prilevio.app.utils.UnreadManager;
import com.prilevio.app.utils.kotlin.ex.UserSession;
import com.prilevio.app.views.LoadMoreRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnLoadMoreListener so recyclerView can call onLoadMore to request the next page.
 */
public class VisitorActivity extends BasePolicyActivity implements LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * Backing list for VisitorAdapter. A reset load clears and refills it, later pages append to
     * it, and the block broadcast prunes it.
     */
    private ArrayList<VisitorUser> visitors;
    private LoadMoreRecyclerView recyclerView;
    private VisitorAdapter adapter;
    private View upgradeLayout;
    /**
     * Paging cursor sent with VisitorList: empty for the first page, otherwise the interview_time
     * of the last visitor already loaded.
     */
    private String lastInterviewTime;
    /**
     * Set from the code passed to each successful list response. The adapter compares it with
     * visitors.size() to decide whether a footer row is shown, and the banner shows it when it is
     * nonzero.
     */
    private int viewedCount;//浏览数量
    /**
     * Read from the app config; onPolicyChanged reloads from the first page when the configured
     * value changes.
     */
    private int listLimit;//每次请求数量

    private View noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Later methods call getCurrentUser() without a null check, so the screen closes before any view,
        // request or receiver is set up.
        if (getCurrentUser() == null) {
            finish();
            return;
        }
        setContentView(R.layout.ac_visitor);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.visitors);
        listLimit = SudyApplication.getConfig().listLimit();

        visitors = new ArrayList<>();
        adapter = new VisitorAdapter();
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.ac_visitor_recycler_view);
        upgradeLayout = findViewById(R.id.ac_visitor_upgrade_layout);
        noDataView = findViewById(R.id.no_data);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);

        // The JSON cached by the last reset load lets rows show before the network request
        // returns.
        String visitor = MomentCache.getInstance().getVisitors(getCurrentUser().user_id);
        if (!TextUtils.isEmpty(visitor)) {
            // Any exception here, including one from malformed JSON, is swallowed, so the screen
            // then relies on the network load below.
            try {
                List<VisitorUser> visitorUserList = JSONArray.parseArray(visitor, VisitorUser.class);
                if (visitorUserList == null || visitorUserList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                visitors.addAll(visitorUserList);
                adapter.notifyDataSetChanged();
                if (visitorUserList != null && visitorUserList.size() > 0) {
                    // The first entry's interview_time is sent as the read mark; no callback is
                    // passed, so the outcome is ignored.
                    UpdateVisitorsReadState updateVisitorsReadState = new UpdateVisitorsReadState(visitorUserList.get(0).interview_time);
                    ApiClient.request(updateVisitorsReadState, (ResponseCallback) null);
                }
            } catch (Exception e) {
            }
        }

        // Runs after the cache fill. On success its reset path clears visitors before adding the
        // server's first page, so cached rows are not duplicated.
        loadVisitors(true);
        // Registered here and unregistered in onDestroy; the two actions are plain strings matched
        // again in visitorReceiver.
        IntentFilter filters = new IntentFilter("ACTION_BECOME_VIP");
        filters.addAction("ACTION_MOMENT_BLOCK");
        LocalBroadcastManager.getInstance(this).registerReceiver(visitorReceiver, filters);
        // Called here with only cached rows; loadVisitors calls it again once a non-empty first
        // page arrives.
        refreshUpgradeView();
        findViewById(R.id.ac_visitor_upgrade).setOnClickListener(this);
    }

    /**
     * Sets the toolbar upgrade button, the upgrade banner, list touch handling and the visitor
     * count text from VIP state and the number of loaded visitors. Each call also adds another
     * ReloadEvent subscription to disposables, so repeated calls leave several listeners toggling
     * the same button.
     */
    private void refreshUpgradeView() {
        final View upgradeButton = findViewById(com.ixbeno.R.id.upgrade);
        upgradeButton.setOnClickListener(this);
        if (getCurrentUser().vip()) {
            upgradeButton.setVisibility(View.GONE);
        } else {
            upgradeButton.setVisibility(View.VISIBLE);
        }
        Disposable disposable = EventBus.getInstance().observe(ReloadEvent.class)
                .subscribe(new Consumer<ReloadEvent>() {
                    @Override
                    public void accept(ReloadEvent reloadEvent) throws Exception {
                        if (getCurrentUser().vip()) {
                            upgradeButton.setVisibility(View.GONE);
                        } else {
                            upgradeButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
        disposables.add(disposable);
        // Three cases: VIP users or at most one visitor hide the banner; non-VIP users with two or
        // more visitors get the banner and a list that cannot scroll.
        if (getCurrentUser().vip() || visitors.size() <= 1) {
            upgradeLayout.setVisibility(View.GONE);
            if (visitors.size() <= 1) {
                // A listener returning true consumes the touches that reach the RecyclerView
                // itself, so with zero or one visitor the list does not scroll.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } else {
                // Returning false hands touches back to the RecyclerView, replacing a blocking
                // listener left by an earlier call.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
            if (!getCurrentUser().vip()) {
                TextView numberView = (TextView) findViewById(R.id.ac_visitor_number_people);
                if (visitors != null && visitors.size() >= 2 && numberView != null) {
                    if (viewedCount == 0) {
                        numberView.setText(String.format(getString(R.string.number_people_have_viewed_you), visitors.size()));
                    } else {
                        numberView.setText(String.format(getString(R.string.number_people_have_viewed_you), viewedCount));
                    }
                }
            }
        } else {
            // Non-VIP with two or more visitors: scrolling is blocked and the banner invites an
            // upgrade.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            upgradeLayout.setVisibility(View.VISIBLE);
            TextView numberView = (TextView) findViewById(R.id.ac_visitor_number_people);
            if (visitors != null && visitors.size() >= 2 && numberView != null) {
                // The count prefers viewedCount. With 5 visitors loaded and viewedCount still 0 it
                // shows 5; with viewedCount 12 it shows 12.
                if (viewedCount == 0) {
                    numberView.setText(String.format(getString(R.string.number_people_have_viewed_you), visitors.size()));
                } else {
                    numberView.setText(String.format(getString(R.string.number_people_have_viewed_you), viewedCount));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The banner button and the toolbar button both open the same paywall dialog; other ids
        // are left to the base class call above.
        if (id == R.id.ac_visitor_upgrade || id == com.ixbeno.R.id.upgrade) {
            showUpgradeDialog();
        }
    }

    @Override
    protected void onPolicyChanged() {
        // Reloads from the first page only when the list limit actually changed, so other policy
        // updates do not refetch.
        int cur = SudyApplication.getConfig().listLimit();
        if (listLimit != cur) {
            listLimit = cur;
            loadVisitors(true);
        }
    }

    /**
     * reset=true fetches the first page and replaces both the list and its cache; reset=false
     * appends the page after the last loaded visitor.
     */
    private void loadVisitors(final boolean reset) {
        if (reset) {
            lastInterviewTime = "";
        } else {
            // With an empty list the cursor keeps its previous value.
            if (visitors.size() > 0) {
                lastInterviewTime = visitors.get(visitors.size() - 1).interview_time;
            }
        }

        ApiClient.requestList(new VisitorList(getCurrentUser().user_id, listLimit, lastInterviewTime), new ApiCallback() {
            @Override
            public void onSuccess(int code, String message) {
                viewedCount = code;
                VisitorUserInfo visitorUserInfo = JSONObject.parseObject(message, VisitorUserInfo.class);
                if (reset) {
                    visitors.clear();
                    // Only the first page is cached, and onCreate reads it on the next start. It
                    // is written before the size check, so an empty page caches an empty array and
                    // the next start shows the no-data view.
                    MomentCache.getInstance().saveVisitors(getCurrentUser().user_id, JSONArray.toJSONString(visitorUserInfo.list_infos), 0);
                    // A non-empty first page marks visits read up to its first entry and clears
                    // the visitor unread counter; the request's callbacks do nothing.
                    if (visitorUserInfo.list_infos.size() > 0) {
                        UpdateVisitorsReadState updateVisitorsReadState = new UpdateVisitorsReadState(visitorUserInfo.list_infos.get(0).interview_time);
                        ApiClient.request(updateVisitorsReadState, new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {

                            }

                            @Override
                            public void onFailure(String result, String error) {

                            }
                        });
                        UnreadManager.getInstance().clearVisitorUnread();
                    }
                } else {
                    // A successful later page sets the view's hasMore flag, which LoadMoreHolder
                    // reads to show the loading state instead of the retry prompt.
                    recyclerView.setHasMore(true);
                }
                visitors.addAll(visitorUserInfo.list_infos);
                // The empty state and the banner are refreshed only on reset; appended pages just
                // add rows.
                if (reset) {
                    if (visitors.size() > 0) {
                        refreshUpgradeView();
                        noDataView.setVisibility(View.GONE);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result, String error) {
                // Failure clears the flag, so the footer shows the retry text; rows already shown
                // stay.
                recyclerView.setHasMore(false);
            }
        });
    }

    @Override
    public void onLoadMore(int page) {
        loadVisitors(false);
    }

    private void showUpgradeDialog() {
        UserSession.INSTANCE.paywallDialog(this, true).show();
    }

    /**
     * Row count and row types depend on visitors, viewedCount and the current user's VIP state,
     * all read at call time.
     */
    class VisitorAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {

        LayoutInflater inflater;

        public VisitorAdapter() {
            inflater = LayoutInflater.from(VisitorActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 0: visitor item, 1: load-more footer, otherwise: placeholder for non-VIP users
            if (viewType == 0) {
                return new VisitorHolder(inflater.inflate(R.layout.item_visitor, null, false));
            } else if (viewType == 1) {
                return new LoadMoreHolder(inflater.inflate(R.layout.item_fm_sudy_load_more, null));
            } else {
                return new VisitorNotVipHolder(inflater.inflate(R.layout.item_visitor_not_vip, null));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // Type 2 placeholder rows need no binding.
            switch (type) {
                case 0:
                    ((VisitorHolder) holder).bind(position);
                    break;

                case 1:
                    ((LoadMoreHolder) holder).bindLoadState();
                    break;

            }
        }

        @Override
        public int getItemViewType(int position) {
            // VIP users: the footer is the final row, and only while fewer visitors are loaded
            // than viewedCount. Non-VIP users: only row 0 is a real visitor and every other row is
            // a placeholder.
            if (getCurrentUser().vip()) {
                if (position == getItemCount() - 1 && visitors.size() < viewedCount) {
                    return 1;
                }
                return 0;
            } else {
                if (position > 0) {
                    return 2;
                }
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            if (visitors == null || getCurrentUser() == null) {
                return 0;
            }
            // Non-VIP users with any visitors get a fixed 20 rows, one real visitor at position 0
            // followed by 19 placeholders, whatever the loaded count.
            if (!getCurrentUser().vip() && visitors.size() > 0) {
                return 20;
            }
            // When isHasMore is true there is no footer row. Example: a VIP user with viewedCount
            // 30 and 20 loaded gets isHasMore false and 21 rows, row 20 being the footer; with 30
            // loaded the count is 30.
            return isHasMore() ? visitors.size() : visitors.size() + 1;
        }

        @Override
        public boolean isHasMore() {
            // True when all counted visitors are loaded, the list is empty or the user is not VIP;
            // getItemCount adds a footer only when this is false.
            return visitors.size() >= viewedCount || visitors.size() == 0 || !getCurrentUser().vip();
        }
    }

    class VisitorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView avatarView;
        TextView nameView;
        TextView signatureView;
        TextView timeView;
        View infoLayout;
        VisitorUser visitor;
        int position;
        ImageView verifyIcon;
        ImageView vipIcon;

        public VisitorHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.item_visitor_avatar);
            nameView = (TextView) itemView.findViewById(R.id.item_visitor_name);
            signatureView = (TextView) itemView.findViewById(R.id.item_visitor_signature);
            timeView = (TextView) itemView.findViewById(R.id.item_visitor_time);
            infoLayout = itemView.findViewById(R.id.item_visitor_info_layout);
            verifyIcon = (ImageView) itemView.findViewById(R.id.item_visitor_verify);
            vipIcon = (ImageView) itemView.findViewById(R.id.item_visitor_vip);
            infoLayout.setOnClickListener(this);
        }

        /**
         * position indexes visitors directly, which works because type 0 rows are always the
         * leading rows of the list.
         */
        public void bind(int position) {
            this.position = position;
            visitor = visitors.get(position);
            avatarView.setImageURI(Uri.parse(visitor.avatar));
            nameView.setText(visitor.realname);
            // Visitors whose type is "d" show net assets after the age; all others show formatted
            // education.
            if (visitor.type.equals("d")) {
                signatureView.setText(KeyboardUtils.formatAge(visitor.birthday_timestamp, visitor.birthday)
                        + " / " + visitor.net_assets);
            } else {
                signatureView.setText(KeyboardUtils.formatAge(visitor.birthday_timestamp, visitor.birthday)
                        + " / " + DeviceUtils.formatEducation(visitor.education));
            }
            try {
                // interview_time is in seconds and is scaled to milliseconds. If it does not
                // parse, the text view keeps whatever it showed before.
                timeView.setText(KeyboardUtils.formatTime(Long.parseLong(visitor.interview_time) * 1000));
            } catch (Exception e) {
            }

            if (visitor.vip()) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

            // The verify icon appears only for verified visitors, with its image chosen by
            // daddy().
            if (visitor.verified()) {
                verifyIcon.setVisibility(View.VISIBLE);
                if (visitor.daddy()) {
                    verifyIcon.setImageResource(R.mipmap.ic_income_list);
                } else {
                    verifyIcon.setImageResource(R.mipmap.ic_beauty_list);
                }
            } else {
                verifyIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_visitor_info_layout:
                    // Non-VIP users tapping any row but the first get an upgrade prompt. Its
                    // positive button opens the paywall and returns Unit, as the dialog's Kotlin
                    // callback requires.
                    if (!getCurrentUser().vip() && position != 0) {
                        MaterialDialog dialog = new MaterialDialog(VisitorActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
                        dialog.message(R.string.view_more_visitor, null, null);
                        dialog.positiveButton(R.string.upgrade, null, d -> {
                            showUpgradeDialog();
                            return kotlin.Unit.INSTANCE;
                        });
                        dialog.negativeButton(R.string.cancel, null, null);
                        dialog.show();
                    } else {
                        KeyboardUtils.openUserProfile(VisitorActivity.this, visitor.user_id, visitor.realname, visitor.avatar);
                    }
                    break;
            }
        }
    }

    class LoadMoreHolder extends RecyclerView.ViewHolder {

        private View progressBar;
        private TextView loadMoreText;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            // A row inflated with a null parent has no layout params of its own, so they are set
            // here to span the list width.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar = itemView.findViewById(R.id.item_fm_sudy_load_more_progress);
            loadMoreText = (TextView) itemView.findViewById(R.id.item_fm_sudy_load_more_txt);
        }

        public void bindLoadState() {
            // Reads the RecyclerView's hasMore flag set by loadVisitors, not the adapter's
            // isHasMore.
            if (recyclerView.isHasMore()) {
                progressBar.setVisibility(View.VISIBLE);
                loadMoreText.setText(getString(R.string.loading));
                itemView.setOnClickListener(null);
            } else {
                progressBar.setVisibility(View.GONE);
                loadMoreText.setText(R.string.load_failed);
                // Tapping the failed footer retries the next page and removes its own listener, so
                // repeated taps do not send more requests before the response arrives.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadVisitors(false);
                        progressBar.setVisibility(View.VISIBLE);
                        loadMoreText.setText(getString(R.string.loading));
                        itemView.setOnClickListener(null);
                    }
                });
            }
        }
    }

    class VisitorNotVipHolder extends RecyclerView.ViewHolder {

        public VisitorNotVipHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private BroadcastReceiver visitorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Becoming VIP changes the row count, the row types and the banner, so both the
            // adapter and the upgrade views are refreshed.
            if ("ACTION_BECOME_VIP".equals(action)) {
                adapter.notifyDataSetChanged();
                refreshUpgradeView();
            } else if ("ACTION_MOMENT_BLOCK".equals(action)) {
                // Removes every visitor whose user_id matches the blocked id in the data extra;
                // the iterator allows removal during the loop without a
                // ConcurrentModificationException.
                String deleteUserId = intent.getStringExtra("data");
                Iterator<VisitorUser> iterator = visitors.iterator();
                while (iterator.hasNext()) {
                    VisitorUser visitorUser = iterator.next();
                    if (deleteUserId.equals(visitorUser.user_id)) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(VisitorActivity.this).unregisterReceiver(visitorReceiver);
    }
}

/*
 * Shows the signed-in user's blacklist as a paged list with pull-to-refresh and load-more, and
 * lets a long press on an entry unblock that user after confirmation. loadBlacklist drives both
 * paths: a refresh starts from an empty cursor and replaces blackUsers, while a load-more sends
 * the add_time of the last loaded entry and appends. The adapter reads blackUsers, and the
 * noMoreData flag that each successful page updates, to decide whether a trailing footer row
 * exists. Unblocking calls the server, then drops the matching entry from blackUsers and redraws.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiCallback;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.BlackUser;
import com.prilevio.app.model.ObtainBlacklist;
import com.prilevio.app.model.RemoveFromBlacklist;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.views.LoadMoreFooterHolder;
import com.prilevio.app.views.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private ArrayList<BlackUser> blackUsers;
    private BlockedUsersAdapter adapter;
    /**
     * Set by each successful page: true when the page held fewer than 20 entries. It decides,
     * through the adapter, whether a footer row is added after the entries.
     */
    private boolean noMoreData;
    /**
     * Paging cursor sent with each request: empty for the first page, otherwise the add_time of
     * the last entry already in blackUsers.
     */
    private String lastAddTime;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_blocked_users);
        setToolbarTitle(R.string.blocked_users);
        toolbar.setNavigationIcon(R.mipmap.btn_back);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ac_blocked_user_refresh_layout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.ac_blocked_user_recycler_view);
        emptyView = findViewById(R.id.ac_blocked_user_no_data);
        blackUsers = new ArrayList<>();
        adapter = new BlockedUsersAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        // The list was created just above, so this check always passes and the first page is
        // always requested here.
        if (blackUsers.size() == 0) {
            loadBlacklist(true);
        }
        // The spinner starts 100 ms later and only if no entries have arrived by then, so a fast
        // response that brings data never shows it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blackUsers.size() == 0) {
                    refreshLayout.setRefreshing(true);
                }
            }
        },100);
    }

    private void loadBlacklist(final boolean refresh) {
        // A load-more with nothing loaded yet also falls back to the first page, since there is no
        // last entry to take a cursor from.
        if (refresh || blackUsers == null || blackUsers.size() == 0) {
            lastAddTime = "";
        } else {
            lastAddTime = blackUsers.get(blackUsers.size() - 1).add_time;
        }
        ApiClient.request(new ObtainBlacklist(getCurrentUser().user_id, lastAddTime, getCurrentUser().type), new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // A refresh replaces the list only once the new page has come back; a failed
                // refresh keeps the entries already shown.
                if (refresh) {
                    blackUsers.clear();
                    refreshLayout.setRefreshing(false);
                } else {
                    // Marks load-more as able to continue; the footer reads this flag through
                    // recyclerView.isHasMore().
                    recyclerView.setHasMore(true);
                }
                List<BlackUser> data = JSONObject.parseArray(response, BlackUser.class);
                // a page shorter than 20 entries is the last one
                noMoreData = data.size() < 20;
                // The empty view appears only when a refresh returns nothing; an empty load-more
                // page leaves the existing entries on screen.
                if (refresh && data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                blackUsers.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // The reset is posted 200 ms after the failure, so even a failure that comes back
                // at once is reset after the 100 ms spinner start posted in onCreate.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                },200);
                if (!refresh) {
                    // A failed load-more clears the view's has-more flag, so the footer binds a
                    // retry action instead of the loading state.
                    recyclerView.setHasMore(false);
                }
                ToastUtils.showToast(getMainLayout(), R.string.oops_no_internect);
            }
        });
    }

    @Override
    public void onLoadMore(int current_page) {
        loadBlacklist(false);
    }

    @Override
    public void onRefresh() {
        loadBlacklist(true);
    }

    class BlockedUsersAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {
        private final int TYPE_ITEM = 0;
        private final int TYPE_FOOTER = 1;

        /**
         * True when the last page has been reached or nothing is loaded; getItemCount then leaves
         * out the footer row.
         */
        @Override
        public boolean isHasMore() {
            return noMoreData || blackUsers.size() == 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                return new BlackUserViewHolder(View.inflate(BlockedUsersActivity.this, R.layout.item_blocked_user, null));
            } else {
                return LoadMoreFooterHolder.create(LayoutInflater.from(BlockedUsersActivity.this));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ITEM:
                    BlackUserViewHolder vh = (BlackUserViewHolder) holder;
                    // Item positions match blackUsers indices directly, since the footer can only
                    // be the final row.
                    BlackUser item = blackUsers.get(position);
                    vh.bind(item, position);
                    break;
                case TYPE_FOOTER:
                    LoadMoreFooterHolder vh1 = (LoadMoreFooterHolder) holder;
                    // The footer follows the view's has-more flag rather than noMoreData; after a
                    // failed load-more, its retry requests the same next page again, because the
                    // cursor still comes from the same last entry.
                    if (recyclerView.isHasMore()) {
                        vh1.showLoading();
                    } else {
                        vh1.setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBlacklist(false);
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Example: 20 entries with noMoreData false gives 21 rows, the last one the footer;
            // after a final page of 5 (25 entries, noMoreData true) it gives 25 rows and no
            // footer. An empty list gives 0 rows either way.
            if (isHasMore()) {
                return blackUsers.size();
            } else {
                return blackUsers.size() + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the extra last row is a footer; when noMoreData is true, getItemCount adds no
            // extra row, so every position maps to an entry.
            if (position == getItemCount() - 1 && !noMoreData) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    class BlackUserViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        SimpleDraweeView avatarView;
        TextView nameView;
        BlackUser blackUser;
        int position;

        public BlackUserViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.item_blocked_user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.item_blocked_user_name);
            itemView.findViewById(R.id.item_blocked_user_layout).setOnLongClickListener(this);
        }

        /**
         * The entry and its position are kept so the long-press handler can hand them to the
         * unblock dialog for whichever item this holder currently shows.
         */
        public void bind(BlackUser blackUser, int position) {
            this.blackUser = blackUser;
            this.position = position;
            avatarView.setImageURI(Uri.parse(blackUser.avatar));
            nameView.setText(blackUser.realname);
        }

        @Override
        public boolean onLongClick(View view) {
            showUnblockDialog(blackUser, position);
            return false;
        }
    }

    private void showUnblockDialog(final BlackUser blackUser, final int position) {
        // The user's realname is formatted into the confirmation text taken from resources.
        String msg = String.format(getString(R.string.unblock_user_name), blackUser.realname);
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.unblock_user, null);
        dialog.message(null, msg, null);
        // The button callback is a Kotlin function type, so the Java lambda must return
        // kotlin.Unit.INSTANCE; the unblock request starts only from this button, and cancel has
        // no callback.
        dialog.positiveButton(R.string.yes, null, d -> {
            unblockUser(blackUser.user_id, position);
            return kotlin.Unit.INSTANCE;
        });
        dialog.negativeButton(R.string.cancel, null, null);
        dialog.show();

    }

    private void unblockUser(final String userid, final int position) {
        // The loading dialog is dismissed in both the success and the failure callback.
        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        ApiClient.request(new RemoveFromBlacklist(SudyApplication.getCurrentUser().user_id, userid), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                KeyboardUtils.removeCachedUser(userid);
                // The entry is found by user_id rather than by the bound position, since a refresh
                // may have replaced the list while the dialog was open; only the first match is
                // removed.
                for (int i = 0; i < blackUsers.size(); i++) {
                    if (TextUtils.equals(userid, blackUsers.get(i).user_id)) {
                        blackUsers.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                // Removing the last entry shows the empty view, the same state an empty refresh
                // would show.
                if (blackUsers.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                ToastUtils.showToast(getMainLayout(), R.string.success);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                dialog.dismiss();
                ToastUtils.showToast(getMainLayout(), R.string.unblock_failed);
            }
        });
    }
}

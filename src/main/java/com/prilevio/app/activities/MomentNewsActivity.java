/*
 * Shows a list of comment and like notices on moments, with pull-to-refresh and paging. The list
 * is first filled from RongCommentsCache when a cached response exists, and a refresh starts 250
 * ms later. loadComments builds each request and sends the last item's message_id as a cursor when
 * paging. After every successful load, markCommentsAsRead reports the first entry as read; on
 * success it clears the cached unread count and broadcasts the change. NewsAdapter adds a footer
 * row while more pages may exist, and CommentViewHolder shows each entry and opens either the
 * author's profile or the moment.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiCallback;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.activities.kotlin.moments.MomentsDetailActivity;
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel;
import com.prilevio.app.model.CommentsPushInfo;
import com.prilevio.app.model.CommentsPushInfoDetail;
import com.prilevio.app.model.CommentsPushInfoR;
import com.prilevio.app.model.UpdateReadState;
import com.prilevio.app.rong.RongCommentsCache;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.views.LoadMoreRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MomentNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {
    /**
     * Shared by the adapter, loadComments and markCommentsAsRead; index 0 is the entry reported as
     * read, and the last index is the paging cursor.
     */
    private ArrayList<CommentsPushInfoDetail> newsList;
    private LoadMoreRecyclerView newsRecyclerView;
    private NewsAdapter newsAdapter;
    /**
     * True when the last page had fewer than 20 entries; decides whether the adapter adds a footer
     * row.
     */
    private boolean noMoreData;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_moment_news);
        setToolbarTitle(R.string.moments_news);

        // Later requests read getCurrentUser().user_id, so the screen cannot work without a user and
        // closes at once.
        if (getCurrentUser() == null) {
            finish();
            return;
        }

        newsAdapter = new NewsAdapter();

        toolbar.setNavigationIcon(R.mipmap.btn_back);
        refreshLayout = findViewById(R.id.ac_moment_news_refresh_layout);
        refreshLayout.setColorSchemeColors(getThemeColor());

        newsRecyclerView = findViewById(R.id.ac_moment_news_recycler_view);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsRecyclerView.setAdapter(newsAdapter);

        // Seeds the list from the cached response so entries appear before the network returns; a
        // cached page of 20 or more means more may exist.
        if (RongCommentsCache.getInstance().getCache() != null) {
            newsList = new ArrayList<>();
            List<CommentsPushInfoDetail> list_infos = RongCommentsCache.getInstance().getCache().list_infos;
            newsList.addAll(list_infos);
            noMoreData = list_infos.size() >= 20 ? false : true;
        }

        // Without a cache the list starts empty, and the adapter then shows no footer.
        if (newsList == null) {
            newsList = new ArrayList<>();
        }

        // After 250 ms the refresh spinner is shown and the first page is requested; on success it
        // replaces the cached entries.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadComments(true);
            }
        }, 250);

        // Cached entries are marked read at once, without waiting for the network.
        if (newsList != null && newsList.size() > 0) {
            markCommentsAsRead();
        }

        refreshLayout.setOnRefreshListener(this);
        newsRecyclerView.setOnLoadMoreListener(this);
    }

    private void loadComments(final boolean refresh) {
        // An empty message_id asks for the first page; paging sends the last loaded entry's id.
        String message_id = "";
        if (!refresh && newsList != null && newsList.size() > 0) {
            message_id = newsList.get(newsList.size() - 1).message_id;
        }
        CommentsPushInfo info = new CommentsPushInfo(getCurrentUser().user_id, getCurrentUser().type, message_id);
        ApiClient.request(info, new ApiCallback() {
            @Override
            public void onSuccess(int i, String s) {
                CommentsPushInfoR response = JSONObject.parseObject(s, CommentsPushInfoR.class);
                // A refresh replaces the list and overwrites the cache with the new first page; a
                // page load instead sets the view's has-more flag, so the footer shows loading and
                // not failure.
                if (refresh) {
                    newsList.clear();
                    refreshLayout.setRefreshing(false);
                    RongCommentsCache.getInstance().saveComments(response);
                } else {
                    newsRecyclerView.setHasMore(true);
                }
                newsList.addAll(response.list_infos);
                // A short page ends paging: 20 entries keep the footer, and 19 or fewer remove it.
                noMoreData = response.list_infos.size() < 20 ? true : false;
                newsAdapter.notifyDataSetChanged();
                markCommentsAsRead();
            }

            @Override
            public void onFailure(String str, String str2) {
                // The spinner is turned off after 200 ms instead of at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 200);
                // A failed page load clears the view's flag, so the footer shows the failure text
                // with tap-to-retry.
                if (!refresh) {
                    newsRecyclerView.setHasMore(false);
                }
            }
        });
    }

    private void markCommentsAsRead() {
        if (newsList != null && newsList.size() > 0) {
            // Only the first entry's message_id is sent.
            UpdateReadState readState = new UpdateReadState(getCurrentUser().user_id, newsList.get(0).message_id);
            ApiClient.request(readState, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    if (KeyboardUtils.isSuccess(response)) {
                        // Local state changes only after a successful response, and only when both
                        // the IM client and the cache exist; the broadcast carries 0 under the
                        // "data" extra.
                        if (RongIM.getInstance() != null && RongCommentsCache.getInstance().getCache() != null) {
                            RongCommentsCache.getInstance().getCache().unread_count = "0";
                            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "3269");

                            Intent intent = new Intent("ACTION_COMMENT_CHANGE");
                            intent.putExtra("data", 0);
                            LocalBroadcastManager.getInstance(MomentNewsActivity.this).sendBroadcast(intent);
                        }
                    }
                }

                @Override
                public void onFailure(String error, String msg) {

                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadComments(true);
    }

    @Override
    public void onLoadMore(int current_page) {
        // The page number is unused; the cursor comes from the last item in newsList.
        loadComments(false);
    }

    class NewsAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {
        @Override
        public boolean isHasMore() {
            // Returns true when no footer row is wanted: paging has ended or the list is empty.
            return noMoreData || newsList.size() == 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) { // load more view
                return new LoadMoreViewHolder(View.inflate(MomentNewsActivity.this, R.layout.item_fm_sudy_load_more, null));
            } else {
                return new CommentViewHolder(View.inflate(MomentNewsActivity.this, R.layout.item_moment_news, null));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) { // load more view
                ((LoadMoreViewHolder) holder).showLoadState();
            } else {
                ((CommentViewHolder) holder).bindDetail(newsList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Example: 20 loaded entries with more pending give 21 rows, the last being the
            // footer; 15 entries with noMoreData set give 15 rows.
            return isHasMore() ? newsList.size() : newsList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is view type 1 and sits at the last position only while noMoreData is
            // false.
            return position == getItemCount() - 1 && !noMoreData ? 1 : 0;
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView loadMoreText;
        View loadMoreProgress;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadMoreText = itemView.findViewById(R.id.item_fm_sudy_load_more_txt);
            loadMoreProgress = itemView.findViewById(R.id.item_fm_sudy_load_more_progress);
        }

        public void showLoadState() {
            // Reads the recycler view's own flag, set by loadComments, not the adapter's
            // isHasMore.
            if (newsRecyclerView.isHasMore()) {
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreText.setText(getString(R.string.loading));
                itemView.setOnClickListener(null);
            } else {
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreText.setText(R.string.load_failed);
                // After a failed page load the footer becomes a retry button.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        loadComments(false);
                        loadMoreProgress.setVisibility(View.VISIBLE);
                        loadMoreText.setText(getString(R.string.loading));
                        // The listener is removed once the retry starts, so repeated taps do not
                        // send parallel requests.
                        itemView.setOnClickListener(null);
                    }
                });
            }
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView avatarView;
        private TextView nameView;
        private TextView contentView;
        private SimpleDraweeView momentImageView;
        private View videoIcon;
        private CommentsPushInfoDetail currentDetail;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Inflating with a null parent leaves the row without layout params, so full width is
            // set here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            avatarView = itemView.findViewById(R.id.item_moment_news_avatar);
            nameView = itemView.findViewById(R.id.item_moment_news_name);
            contentView = itemView.findViewById(R.id.item_moment_news_content);
            momentImageView = itemView.findViewById(R.id.item_moment_news_moment);
            videoIcon = itemView.findViewById(R.id.item_moment_news_moment_video);

            // Both the row and the avatar report here; onClick tells them apart by view id.
            itemView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
        }

        public void bindDetail(CommentsPushInfoDetail detail) {
            currentDetail = detail;
            // Entries from anonymous users show the anonymous avatar and name instead of the real
            // ones.
            if ("1".equals(detail.target_user_is_anonymous)) {
                avatarView.setImageURI(Uri.parse(detail.target_user_anonymous_avatar));
                nameView.setText(detail.target_user_anonymous_name);
            } else {
                avatarView.setImageURI(Uri.parse(detail.target_user_avatar));
                nameView.setText(detail.target_user_name);
            }
            // msg_type "2" is shown as a like; every other type shows the comment text, or a
            // deleted notice.
            if ("2".equals(detail.msg_type)) {
                contentView.setText(R.string.i_like_your_moment);
            } else {
                if ("1".equals(detail.target_comment_is_deleted)) {
                    contentView.setText(R.string.comment_deleted);
                } else {
                    contentView.setText(detail.target_comment_content);
                }
            }
            // A deleted moment shows a local placeholder; otherwise the moment image is set only
            // when a URL is present.
            if ("1".equals(detail.target_moment_is_deleted)) {
                momentImageView.setImageURI(KeyboardUtils.getResourceUri(R.mipmap.ic_moment_deleted));
            } else {
                if (!TextUtils.isEmpty(detail.target_moment_image)) {
                    momentImageView.setImageURI(Uri.parse(detail.target_moment_image));
                }
            }
            videoIcon.setVisibility("1".equals(detail.target_moment_is_video) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_moment_news_avatar) {
                // Only an explicit "0" opens the profile; any other value, including null, counts
                // as anonymous and shows a toast that depends on the user's role.
                if ("0".equals(currentDetail.target_user_is_anonymous)) {
                    KeyboardUtils.openUserProfile(MomentNewsActivity.this, currentDetail.target_user_id, currentDetail.target_user_name, currentDetail.target_user_avatar);
                } else {
                    if (SudyApplication.getCurrentUser().isDaddy()) {
                        showToast(R.string.daddy_cannot_see_me);
                    } else {
                        showToast(R.string.baby_cannot_see_me);
                    }
                }
            } else {
                // Rows for deleted moments show a toast instead of opening the detail screen.
                if ("1".equals(currentDetail.target_moment_is_deleted)) {
                    showToast(R.string.moment_delete);
                } else {
                    Intent intent = new Intent(MomentNewsActivity.this, MomentsDetailActivity.class);
                    // The detail screen receives a model with only the moment id filled in; every
                    // other field is empty, false or zero.
                    intent.putExtra("data", new ItemMomentsModel(currentDetail.target_moment_id, "", "", false, "", false, false, "", "", new ArrayList<>(), "", "", new ArrayList<>(), 0, false, 0, false, false, false, false, "", false, "", false, false, ""));
                    startActivity(intent);
                }
            }
        }
    }
}

/*
 * Shows one moment with its comment list and lets the user post comments or replies to it.
 * onCreate either builds the list at once from a MomentUser passed in the intent, or hides the
 * send bar, shows any cached detail and calls loadMomentDetail, which replaces momentUser,
 * rebuilds the adapter and then pages comments through loadComments. Comment ids stored in
 * preferences are filtered out after every change to the list. Event-bus events and local
 * broadcasts can close or reload the screen. isReplying and replyToUserId are shared between the
 * click, touch, focus and send handlers.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.events.GiftEvent;
import com.prilevio.app.events.ReloadEvent;
import com.prilevio.app.events.ToastEvent;
import com.prilevio.app.events.common.CloseEvent;
import com.prilevio.app.events.moment.MomentBlockEvent;
import com.prilevio.app.events.moment.RefreshCommentsEvent;
import com.prilevio.app.dialogs.ProfileReviewDialog;
import com.prilevio.app.fragments.GiftFragment;
import com.prilevio.app.model.DeleteMyComment;
import com.prilevio.app.model.MomentCommentList;
import com.prilevio.app.model.MomentDetail;
import com.prilevio.app.model.MomentUser;
import com.prilevio.app.model.MomentsComment;
import com.prilevio.app.model.SubmitMomentComment;
import com.prilevio.app.utils.MomentCache;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.PermissionChecker;
import com.prilevio.app.utils.SessionManager;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.kotlin.AccountSession;
import com.prilevio.app.utils.kotlin.PrefsManager;
import com.prilevio.app.views.LoadMoreRecyclerView;
import com.prilevio.app.views.moment.MomentCommentAdapter;
import com.prilevio.app.views.moment.ReplyListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class MomentDetailActivity extends BaseActivity implements
    SwipeRefreshLayout.OnRefreshListener,
    View.OnFocusChangeListener,
    View.OnTouchListener,
    LoadMoreRecyclerView.OnLoadMoreListener,
    MomentCommentAdapter.CommentClickListener, ReplyListener {
  private SwipeRefreshLayout refreshLayout;
  private LoadMoreRecyclerView commentRecyclerView;
  private EditText commentEdit;
  /**
   * Comes from the "MOMENT_ID" extra; it keys the detail request, the cache lookup and the
   * block-event filter.
   */
  private String momentId;
  /**
   * Holds the moment and its final_comments list. Comment code changes that list in place and then
   * notifies the adapter. loadMomentDetail replaces the whole object.
   */
  private MomentUser momentUser;
  private MomentCommentAdapter adapter;
  /**
   * Paging cursor: the id of the last comment held when a page is requested, or "" when there are
   * none.
   */
  private String lastCommentId;
  /**
   * Set when the input gains focus or a comment is tapped. Cleared by a touch on the list or by a
   * successful send, which also hides the keyboard.
   */
  private boolean isReplying;
  /**
   * Target user of a reply. Null or empty means a plain comment. sendComment turns null into ""
   * before the request.
   */
  private String replyToUserId;
  private GiftFragment giftFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_moment_detail);
    setToolbarTitle(R.string.details);

    toolbar.setNavigationIcon(R.mipmap.btn_back);

    // The optional "data" extra decides the startup path below. With it, the list is shown without
    // a detail request in onCreate.
    momentUser = (MomentUser) getIntent().getSerializableExtra("data");
    momentId = getIntent().getStringExtra("MOMENT_ID");
    commentRecyclerView = findViewById(R.id.ac_moments_detail_recycler_view);
    refreshLayout = findViewById(R.id.ac_moments_detail_refresh_layout);
    commentEdit = findViewById(R.id.ac_moment_detail_edit);
    commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    commentRecyclerView.setOnTouchListener(this);
    commentRecyclerView.setOnLoadMoreListener(this);

    commentEdit.setHint(R.string.make_a_comment);
    refreshLayout.setColorSchemeColors(getThemeColor());

    findViewById(R.id.ac_moment_detail_send).setOnClickListener(this);

    isReplying = false;
    if (momentUser != null) {
      setupCommentAdapter();
    } else {
      // The send bar stays hidden until a comment page loads successfully in loadComments.
      findViewById(R.id.ac_moment_detail_send_layout).setVisibility(View.GONE);
      // The cache key is built the same way as loadMomentDetail's request, so a stored response
      // for this user, moment and location is shown while the fresh request runs.
      MomentUser cacheData = MomentCache.getInstance().getResponse(
          new MomentDetail(getCurrentUser().user_id, momentId, getCurrentUser().type, getCurrentUser().longitude,
              getCurrentUser().latitude), MomentUser.class);
      if (cacheData != null) {
        momentUser = cacheData;
        setupCommentAdapter();
      }

      // Posted to the layout's queue, so the spinner and the request start after onCreate returns.
      refreshLayout.post(new Runnable() {
        @Override public void run() {
          refreshLayout.setRefreshing(true);
          loadMomentDetail();
        }
      });
    }
    commentEdit.setOnFocusChangeListener(this);

    refreshLayout.setOnRefreshListener(this);
    // A local ACTION_MOMENT_BLOCK broadcast closes the screen; the receiver is removed in
    // onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("ACTION_MOMENT_BLOCK"));

    subscribeCloseEvent();
    subscribeToastEvent();

    giftFragment = new GiftFragment();
    getSupportFragmentManager().beginTransaction().replace(R.id.ac_moment_detail_gift_layout, giftFragment).commit();

    subscribeGiftEvent();
    subscribeReloadEvent();

    Disposable block = EventBus.getInstance()
        .observe(MomentBlockEvent.class)
        .filter(new Predicate<MomentBlockEvent>() {
          @Override public boolean test(MomentBlockEvent momentBlockEvent) throws Exception {
            // Only block events for this moment close the screen; events for other moments pass
            // by.
            return momentBlockEvent.getMomentId().equals(momentId);
          }
        })
        .subscribe(new Consumer<MomentBlockEvent>() {
          @Override public void accept(MomentBlockEvent momentBlockEvent) throws Exception {
            finish();
          }
        });

    disposables.add(block);

    Disposable blockComments = EventBus.getInstance()
        .observe(RefreshCommentsEvent.class)
        .subscribe(new Consumer<RefreshCommentsEvent>() {
          @Override public void accept(RefreshCommentsEvent event) throws Exception {
            // Each refresh event filters the current list again against the stored blocked ids
            // before redrawing.
            removeBlockedComments();
            adapter.notifyDataSetChanged();
          }
        });

    disposables.add(blockComments);
  }

  /**
   * Makes a new adapter on every call, so a refresh redraws from the new momentUser. Blocked
   * comments are removed before the adapter is attached, and the input rules are checked again
   * because the owner may have changed.
   */
  private void setupCommentAdapter() {
    adapter = new MomentCommentAdapter(this, momentUser, this);
    removeBlockedComments();
    commentRecyclerView.setAdapter(adapter);
    adapter.setCommentClickListener(this);
    setupCommentInput();
  }

  /**
   * The input is editable only if the current user owns the moment, or if all three of these pass:
   * no profile review dialog is required, the silent permission check passes and the review status
   * is 0. Otherwise TYPE_NULL keeps the keyboard from opening, and a touch handler explains why on
   * release.
   */
  private void setupCommentInput() {
    int result = KeyboardUtils.getReviewStatus(this);

    if (getCurrentUser() != null && (
        getCurrentUser().user_id.equals(momentUser.user_id) || (!ProfileReviewDialog.isRequired()
            && PermissionChecker.getInstance().check(this, false) && result == 0))) {
      commentEdit.setOnTouchListener(null);
    } else {
      commentEdit.setInputType(InputType.TYPE_NULL);
      commentEdit.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            // Passing true here, unlike the silent check above, asks the checker to act on a
            // failure itself. A status of 0 can still need the review dialog. Status 1 shows a
            // toast. Other statuses do nothing.
            if (PermissionChecker.getInstance().check(MomentDetailActivity.this, true)) {
              int result = KeyboardUtils.getReviewStatus(MomentDetailActivity.this);

              if (result == 0) {
                if (ProfileReviewDialog.isRequired()) {
                  new ProfileReviewDialog(MomentDetailActivity.this).show();
                }
              } else if (result == 1) {
                ToastUtils.showToast(getMainLayout(), R.string.after_passing_the_profile_review_moment);
              }
            }
          }

          // Returning false lets the EditText still handle the touch normally.
          return false;
        }
      });
    }
  }

  /**
   * Blocked ids are kept under the current user's id as one backtick-joined string. For example,
   * "c1`c7" splits to ["c1","c7"], and comments with either id are dropped.
   */
  private void removeBlockedComments() {
    String blocked = PrefsManager.INSTANCE.getString(AccountSession.INSTANCE.getUserId(), "");
    String[] ids = blocked.split("`");

    if (momentUser.final_comments != null && momentUser.final_comments.size() > 0) {
      // Matches are gathered first and removed afterwards. Removing during the for-each would make
      // the list iterator throw ConcurrentModificationException.
      ArrayList<MomentsComment> removed = new ArrayList<>();
      for (MomentsComment comment : momentUser.final_comments) {
        for (String blockedId : ids) {
          if (comment.comment_id.equals(blockedId)) {
            removed.add(comment);
          }
        }
      }

      for (MomentsComment c : removed) {
        momentUser.final_comments.remove(c);
      }
    }
  }

  private void loadComments() {
    if (momentUser.final_comments != null && momentUser.final_comments.size() > 0) {
      // If the detail response already carried comments, the page request continues after the last
      // one still in the list.
      lastCommentId = momentUser.final_comments.get(momentUser.final_comments.size() - 1).comment_id;
    } else {
      lastCommentId = "";
    }
    ApiClient.request(
        new MomentCommentList(getCurrentUser().user_id, momentUser.moment_id, getCurrentUser().type, lastCommentId,
            "20"), new ResponseCallback() {
          @Override public void onSuccess(String result) {
            findViewById(R.id.ac_moment_detail_send_layout).setVisibility(View.VISIBLE);
            // The comment array is parsed from the response's data part and added to the end of
            // the list.
            List<MomentsComment> comments = JSONArray.parseArray(KeyboardUtils.dataOf(result), MomentsComment.class);

            if (momentUser.final_comments == null) {
              momentUser.final_comments = new ArrayList<>();
            }

            // A short page marks the end. For example, 13 comments mean there is nothing more to
            // load, while exactly 20 lets another page be requested.
            adapter.isEnd = comments.size() < 20;
            adapter.setLoading(true);
            commentRecyclerView.setHasMore(true);
            momentUser.final_comments.addAll(comments);

            // Filtering runs after appending, so blocked comments from the new page are dropped
            // too.
            removeBlockedComments();
            adapter.notifyDataSetChanged();
          }

          @Override public void onFailure(String code, String message) {
            adapter.setLoading(false);
            commentRecyclerView.setHasMore(false);
            // Only codes found in the shared error table show a message and close the screen.
            // Other failures just stop loading.
            if (ApiClient.errorMessages.containsKey(code)) {
              showToast(ApiClient.errorMessages.get(code));
              finish();
            }
          }
        });
  }

  @Override public void onRefresh() {
    loadMomentDetail();
  }

  /**
   * Refetches the moment, replaces momentUser, rebuilds the adapter and then loads the first
   * comment page, in that order. loadComments reads the new object's final_comments to pick its
   * cursor.
   */
  private void loadMomentDetail() {
    ApiClient.request(
        new MomentDetail(getCurrentUser().user_id, momentId, getCurrentUser().type, getCurrentUser().longitude,
            getCurrentUser().latitude), new ResponseCallback() {
          @Override public void onSuccess(String result) {
            momentUser = JSONObject.parseObject(KeyboardUtils.dataOf(result), MomentUser.class);
            setupCommentAdapter();
            loadComments();
            refreshLayout.setRefreshing(false);
          }

          @Override public void onFailure(String code, String message) {
            refreshLayout.setRefreshing(false);
            //50048、50049不顯示errorMessageId，改顯示無資料畫面
            if("50049".equals(code) || "50048".equals(code)) {
              // The empty click listener makes the no-data view clickable, so it takes taps
              // instead of letting them reach the views under it.
              findViewById(R.id.ac_moment_detail_no_data).setVisibility(View.VISIBLE);
              findViewById(R.id.ac_moment_detail_no_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                }
              });
            } else {
              // Codes not in the error table leave the screen as it is, with only the spinner
              // stopped.
              if (ApiClient.errorMessages.containsKey(code)) {
                showToast(ApiClient.errorMessages.get(code));
                finish();
              }
            }
          }
        });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
  }

  private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      finish();
    }
  };

  @Override
  public void onCommentClick(final MomentUser momentUser, final int adapterPosition, int deleted, String toUserId) {
    this.replyToUserId = toUserId;
    String hint = getString(R.string.make_a_comment);
    if (!TextUtils.isEmpty(replyToUserId)) {

      for (MomentsComment c : momentUser.final_comments) {
        if (c.begins_user_id.equals(replyToUserId)) {
          hint = "@" + c.begins_user_name;
        }
      }
    }
    commentEdit.setHint(hint);
    KeyboardUtils.showKeyboard(this, commentEdit);
    final LinearLayoutManager lm = (LinearLayoutManager) commentRecyclerView.getLayoutManager();
    int first = lm.findFirstVisibleItemPosition();

    // The child index is the adapter position minus the first visible position, because getChildAt
    // counts only attached rows.
    final View v = commentRecyclerView.getChildAt(adapterPosition - first);
    // The scroll runs 250 ms after the keyboard request. The offset puts the row's bottom at the
    // list's bottom: with a 1200 px list and a 300 px row, the row's top lands 900 px down.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        if (adapterPosition == 0) {
          //主貼

          View header = v.findViewById((R.id.item_moment_footer_layout));
          // Position 0 is the main post. For it, only the bottom of the footer inside the row is
          // lined up, not the whole row.
          lm.scrollToPositionWithOffset(adapterPosition,
              -header.getBottom() + commentRecyclerView.getHeight());
        } else {
          lm.scrollToPositionWithOffset(adapterPosition,
              -v.getHeight() + commentRecyclerView.getHeight());
        }
      }
    }, 250);

    isReplying = true;
  }

  @Override public void onCommentDeleted(int position, DeleteMyComment unblock) {

  }

  /**
   * Tells other screens, through a local broadcast, which moment was deleted, then closes this
   * one.
   */
  @Override public void onMomentDeleted(int position, String momentId) {
    Intent intent = new Intent("ACTION_MOMENT_DELETE");
    intent.putExtra("data", momentId);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    finish();
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.ac_moment_detail_send) {
      // The moment's owner can post whenever the text is not empty. Others need the permission
      // check, review status 0 and no review dialog required.
      if (getCurrentUser().user_id.equals(momentUser.user_id)) {
        if (commentEdit.getEditableText() != null && !TextUtils.isEmpty(
            commentEdit.getEditableText().toString())) {
          sendComment();
        }
      } else {
        if (PermissionChecker.getInstance().check(this, true)) {
          int result = KeyboardUtils.getReviewStatus(this);

          if (result == 0) {
            if (!ProfileReviewDialog.isRequired()) {
              if (commentEdit.getEditableText() != null && !TextUtils.isEmpty(
                  commentEdit.getEditableText().toString())) {
                sendComment();
              }
            }
          } else if (result == 1) {
            // Status 1 means the review has not passed; any other non-zero status sends nothing
            // silently.
            ToastUtils.showToast(getMainLayout(), R.string.after_passing_the_profile_review_moment);
          }
        }
      }
    }
  }

  private void sendComment() {
    if (getCurrentUser() == null) return;
    final String content = commentEdit.getEditableText().toString();
    // The loading dialog is dismissed in both callbacks, so it never outlives the request.
    final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
    dialog.show();
    if (replyToUserId == null) {
      replyToUserId = "";
    }
    ApiClient.request(
        new SubmitMomentComment(momentUser.moment_id, getCurrentUser().user_id, replyToUserId, content, getCurrentUser().type),
        new ResponseCallback() {
          @Override
          public void onSuccess(String result) {
            dialog.dismiss();
            KeyboardUtils.hideKeyboard(MomentDetailActivity.this, commentEdit);
            commentEdit.setHint(R.string.make_a_comment);
            commentEdit.setText("");
            isReplying = false;
            // Clearing the reply target here means the next send is a plain comment unless another
            // comment is tapped first.
            replyToUserId = null;
            MomentsComment c = JSONObject.parseObject(KeyboardUtils.dataOf(result), MomentsComment.class);
            adapter.addComment(c);
            Intent i = new Intent("ACTION_MOMENT_COMMENT");
            // The new comment and the moment id ("data1") are broadcast so other screens can
            // update their copies.
            i.putExtra("data", (android.os.Parcelable) c);
            i.putExtra("data1", momentUser.moment_id);
            LocalBroadcastManager.getInstance(MomentDetailActivity.this).sendBroadcast(i);
            commentRecyclerView.smoothScrollToPosition(1);
          }

          @Override
          public void onFailure(String code, String message) {
            dialog.dismiss();

            // Code 50060 shows a dialog, and 50046 a toast worded by momentUser.sex ("1" or
            // anything else). Both return before the generic failure toast.
            if ("50060".equals(code)) {
              new MaterialDialog(MomentDetailActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                  .message(R.string.third_party_contact, null, null)
                  .positiveButton(R.string.ok, null, null)
                  .show();

              return;
            } else if ("50046".equals(code)) {
              if ("1".equals(momentUser.sex)) {
                Toast.makeText(MomentDetailActivity.this, R.string.block_user_like_his,
                    Toast.LENGTH_SHORT).show();
              } else {
                Toast.makeText(MomentDetailActivity.this, R.string.block_user_like_her,
                    Toast.LENGTH_SHORT).show();
              }
              return;
            }

            // A plain comment has replyToUserId "" at this point, not null, and isEmpty covers
            // both cases.
            if (TextUtils.isEmpty(replyToUserId)) {
              ToastUtils.showToast(getMainLayout(), R.string.comment_failed);
            } else {
              ToastUtils.showToast(getMainLayout(), R.string.reply_failed);
            }
          }
        });
  }

  /**
   * Touching the list leaves reply mode and hides the keyboard. Returning false still lets the
   * list scroll.
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    if (isReplying) {
      isReplying = false;
      commentEdit.setHint(R.string.make_a_comment);
      replyToUserId = null;//恢复默认
      KeyboardUtils.hideKeyboard(this, commentEdit);
    }
    return false;
  }

  /**
   * Called through the adapter's listener; it uses the same cursor-based load as scrolling.
   */
  @Override public void onLoadComments() {
    loadComments();
  }

  /**
   * The page number is ignored, because the cursor comes from the last comment in the list.
   */
  @Override public void onLoadMore(int current_page) {
    loadComments();
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      // Focus alone turns on reply mode, so a later touch on the list hides the keyboard even for
      // a plain comment.
      isReplying = true;
    }
  }

  private void subscribeCloseEvent() {
    Disposable d =
        EventBus.getInstance().observe(CloseEvent.class).subscribe(new Consumer<CloseEvent>() {
          @Override public void accept(CloseEvent event) throws Exception {
            finish();
          }
        });

    disposables.add(d);
  }

  private void subscribeToastEvent() {
    Disposable d =
        EventBus.getInstance().observe(ToastEvent.class).subscribe(new Consumer<ToastEvent>() {
          @Override public void accept(ToastEvent event) throws Exception {
            ToastUtils.showToast(getMainLayout(), event.getMessage());
          }
        });

    disposables.add(d);
  }

  private void subscribeGiftEvent() {
    Disposable d =
        EventBus.getInstance().observe(GiftEvent.class).subscribe(new Consumer<GiftEvent>() {
          @Override public void accept(GiftEvent event) throws Exception {
            // Each gift event resets the gift panel's target to the user held by the session
            // manager.
            giftFragment.setTargetUser(SessionManager.getInstance().getUserInfo());
          }
        });

    disposables.add(d);
  }

  private void subscribeReloadEvent() {
    Disposable d =
        EventBus.getInstance().observe(ReloadEvent.class).subscribe(new Consumer<ReloadEvent>() {
          @Override public void accept(ReloadEvent event) throws Exception {
            // A reload event refetches the detail and so rebuilds the adapter and the first
            // comment page.
            loadMomentDetail();
          }
        });

    disposables.add(d);
  }
}

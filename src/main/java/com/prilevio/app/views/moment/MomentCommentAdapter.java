/*
 * Uses the moment's own final_comments list as its data, creating it when it is null, so comments
 * added through the MomentUser show at the next notify. Position 0 is the moment, positions 1 to
 * size are comments, and a load row follows while isEnd is false. Every row uses the same holder,
 * a vertical layout of a text and a footer, so binding resets the footer's visibility and the
 * click handler each time.
 */
package com.prilevio.app.views.moment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevio.app.R;
import com.prilevio.app.model.DeleteMyComment;
import com.prilevio.app.model.MomentUser;
import com.prilevio.app.model.MomentsComment;

import java.util.ArrayList;

/**
 * A moment (row 0, its footer under it) and its comments, one row each; while more comments may
 * come (not isEnd), a last row asks the reply listener for them when tapped. A tap on the moment
 * or a comment goes to the comment click listener, with the comment's writer to reply to.
 */
public class MomentCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CommentClickListener {
        void onCommentClick(MomentUser momentUser, int adapterPosition, int deleted, String toUserId);

        void onCommentDeleted(int position, DeleteMyComment unblock);

        void onMomentDeleted(int position, String momentId);
    }

    /**
     * Read only by getItemCount; a caller that changes it has to notify so that the load row
     * appears or goes.
     */
    public boolean isEnd;
    private boolean loading;
    private final Context context;
    private final MomentUser momentUser;
    private final ReplyListener replyListener;
    private CommentClickListener commentClickListener;

    public MomentCommentAdapter(Context context, MomentUser momentUser, ReplyListener replyListener) {
        this.context = context;
        this.momentUser = momentUser;
        this.replyListener = replyListener;
        if (momentUser.final_comments == null) momentUser.final_comments = new ArrayList<>();
    }

    public void setCommentClickListener(CommentClickListener listener) {
        commentClickListener = listener;
    }

    /** Whether the last row shows that comments are loading. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /** A new comment shows first, under the moment. */
    public void addComment(MomentsComment comment) {
        // Inserting at 0 moves every earlier comment down a row; e.g. with 3 comments, the new one
        // takes position 1 and the old first moves to 2.
        momentUser.final_comments.add(0, comment);
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        // E.g. 3 comments while not at the end gives 1 + 3 + 1 = 5 rows: comments at 1 to 3, the
        // load row at 4.
        return 1 + momentUser.final_comments.size() + (isEnd ? 0 : 1);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new TextView(context));
        TextView footer = new TextView(context);
        footer.setId(R.id.item_moment_footer_layout);
        row.addView(footer);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TextView text = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
        TextView footer = holder.itemView.findViewById(R.id.item_moment_footer_layout);
        // Recycled holders can come from any row, so the footer is hidden again on every row but
        // the moment's.
        footer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (position == 0) {
            text.setText(momentUser.realname + "\n" + momentUser.content_text);
            footer.setText(momentUser.comments_count);
            // The moment row passes an empty id; comment rows pass their writer's id.
            holder.itemView.setOnClickListener(click(position, ""));
        } else if (position <= momentUser.final_comments.size()) {
            // Minus one because row 0 is the moment.
            MomentsComment comment = momentUser.final_comments.get(position - 1);
            text.setText(comment.begins_user_name + ": " + comment.comment_content);
            holder.itemView.setOnClickListener(click(position, comment.begins_user_id));
        } else {
            // The label follows setLoading, but taps still reach the reply listener while it shows
            // loading.
            text.setText(loading ? context.getString(R.string.loading) : context.getString(R.string.more));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (replyListener != null) replyListener.onLoadComments();
                }
            });
        }
    }

    private View.OnClickListener click(final int position, final String toUserId) {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The deleted argument is always 0, and the position counts the moment row; it is
                // fixed at bind time, but addComment and setLoading rebind every row through
                // notifyDataSetChanged.
                if (commentClickListener != null) commentClickListener.onCommentClick(momentUser, position, 0, toUserId);
            }
        };
    }
}

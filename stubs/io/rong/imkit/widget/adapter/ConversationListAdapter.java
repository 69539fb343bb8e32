// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The conversation list's rows: avatar (rc_left, a tap goes to the app's list listener), title
 * (rc_conversation_title), last message (rc_conversation_content), unread count
 * (rc_conversation_status) and a cover the app may show over the row (rc_masking). The ids are
 * the app's resources of those names.
 */
public class ConversationListAdapter extends RowAdapter<UIConversation> {
    public ConversationListAdapter(Context context) {
        super(context);
    }

    /**
     * The row is built in code here, and its ids are looked up by name in the app's resources; the
     * RongCloud kit inflates its own row layout, whose ids are the kit's.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        FrameLayout row = new FrameLayout(context);
        LinearLayout line = new LinearLayout(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        AsyncImageView avatar = new AsyncImageView(context);
        avatar.setId(id(context, "rc_left"));
        avatar.setOnClickListener(v -> {
            RongIM.ConversationListBehaviorListener listener = RongContext.getInstance() == null ? null : RongContext.getInstance().getConversationListBehaviorListener();
            UIConversation item = (UIConversation) v.getTag();
            if (listener != null) listener.onConversationPortraitClick(v.getContext(), item.getConversationType(), item.getConversationTargetId());
        });
        line.addView(avatar, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(context, "rc_conversation_title"));
        texts.addView(text(context, "rc_conversation_content"));
        line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        line.addView(text(context, "rc_conversation_status"));
        row.addView(line);
        addMasking(context, row);
        return row;
    }

    public void bindView(View v, int position, UIConversation data) {
        if (data == null) return;
        UserInfo user = RongContext.getInstance() == null ? null : RongContext.getInstance().getUserInfoFromCache(data.getConversationTargetId());
        ((TextView) v.findViewById(id(mContext, "rc_conversation_title"))).setText(user == null ? data.getConversationTargetId() : user.getName());
        ((TextView) v.findViewById(id(mContext, "rc_conversation_content"))).setText(summary(data.getMessageContent()));
        TextView status = v.findViewById(id(mContext, "rc_conversation_status"));
        status.setText(String.valueOf(data.getUnReadMessageCount()));
        status.setVisibility(data.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        AsyncImageView avatar = v.findViewById(id(mContext, "rc_left"));
        avatar.setTag(data);
        avatar.setAvatar(user == null || user.getPortraitUri() == null ? "" : user.getPortraitUri().toString(), 0);
    }

    /**
     * Only these message types get a summary here, and any other type gives an empty line; the
     * RongCloud kit takes each type's summary from the message provider registered for it.
     */
    private static String summary(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof RichContentMessage) return ((RichContentMessage) content).getTitle();
        if (content instanceof LocationMessage) return ((LocationMessage) content).getPoi();
        if (content instanceof VoiceMessage) return "[Voice]";
        if (content instanceof ImageMessage) return "[Picture]";
        if (content instanceof FileMessage) return "[File] " + ((FileMessage) content).getName();
        return "";
    }

    private static TextView text(Context context, String name) {
        TextView view = new TextView(context);
        view.setId(id(context, name));
        return view;
    }
}

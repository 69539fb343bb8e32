// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * The conversation screen's rows: the message in rc_content, sent ones on the right, and a cover
 * the app may show over it (rc_masking). The ids are the app's resources of those names.
 */
public class MessageListAdapter extends RowAdapter<UIMessage> {
    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getMessage().getMessageId();
    }

    protected View newView(Context context, int position, ViewGroup group) {
        FrameLayout row = new FrameLayout(context);
        ProviderContainerView content = new ProviderContainerView(context);
        content.setId(id(context, "rc_content"));
        content.addView(new TextView(context));
        row.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addMasking(context, row);
        return row;
    }

    public void bindView(View v, int position, UIMessage data) {
        ProviderContainerView content = v.findViewById(id(mContext, "rc_content"));
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity =
                data.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
        ((TextView) content.getChildAt(0)).setText(summary(data.getContent()));
    }

    private static String summary(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof RichContentMessage) return ((RichContentMessage) content).getTitle() + "\n" + ((RichContentMessage) content).getContent();
        if (content instanceof LocationMessage) return ((LocationMessage) content).getPoi();
        return "";
    }
}

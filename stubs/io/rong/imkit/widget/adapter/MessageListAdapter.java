// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The conversation screen's rows: the message in rc_content, sent ones on the right, received ones
 * after their sender's avatar (rc_left, a tap goes to the app's click listener), and a cover the
 * app may show over it (rc_masking). The ids are the app's resources of those names. A picture
 * shows in an image view in place of the text.
 */
public class MessageListAdapter extends RowAdapter<UIMessage> {
    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getMessage().getMessageId();
    }

    /**
     * The row is built in code here, and the message shows as plain text or a picture; the
     * RongCloud kit inflates its own layout and draws each message type through its registered
     * message provider.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        FrameLayout row = new FrameLayout(context);
        LinearLayout line = new LinearLayout(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        AsyncImageView portrait = new AsyncImageView(context);
        portrait.setId(id(context, "rc_left"));
        portrait.setOnClickListener(v -> {
            RongIM.ConversationClickListener listener = RongContext.getInstance() == null ? null : RongContext.getInstance().getConversationClickListener();
            Message message = ((UIMessage) v.getTag()).getMessage();
            if (listener != null) listener.onUserPortraitClick(v.getContext(), message.getConversationType(), sender(message), message.getTargetId());
        });
        line.addView(portrait, new LinearLayout.LayoutParams(size, size));
        ProviderContainerView content = new ProviderContainerView(context);
        content.setId(id(context, "rc_content"));
        content.addView(new TextView(context));
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setMaxWidth((int) (160 * context.getResources().getDisplayMetrics().density));
        image.setMaxHeight(image.getMaxWidth());
        content.addView(image);
        line.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addMasking(context, row);
        return row;
    }

    public void bindView(View v, int position, UIMessage data) {
        ProviderContainerView content = v.findViewById(id(mContext, "rc_content"));
        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        ((FrameLayout.LayoutParams) ((View) content.getParent()).getLayoutParams()).gravity = sent ? Gravity.END : Gravity.START;
        AsyncImageView portrait = v.findViewById(id(mContext, "rc_left"));
        portrait.setTag(data);
        // Sent messages show no avatar here; the RongCloud kit shows the sender's own avatar
        // beside the messages they sent.
        portrait.setVisibility(sent ? View.GONE : View.VISIBLE);
        Uri avatar = sent ? null : sender(data.getMessage()).getPortraitUri();
        portrait.setAvatar(avatar == null ? "" : avatar.toString(), 0);
        ((TextView) content.getChildAt(0)).setText(summary(data.getContent()));
        boolean picture = data.getContent() instanceof ImageMessage;
        content.getChildAt(0).setVisibility(picture ? View.GONE : View.VISIBLE);
        content.getChildAt(1).setVisibility(picture ? View.VISIBLE : View.GONE);
        ((ImageView) content.getChildAt(1)).setImageBitmap(picture ? picture(((ImageMessage) data.getContent()).getUri()) : null);
    }

    /** The picture at uri, or null when it can't be read. */
    private Bitmap picture(Uri uri) {
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The sender's info: cached or provided, else what the message carries, else the bare id. */
    private static UserInfo sender(Message message) {
        UserInfo user = RongContext.getInstance() == null ? null : RongContext.getInstance().getUserInfoFromCache(message.getSenderUserId());
        if (user == null && message.getContent() != null) user = message.getContent().getUserInfo();
        return user != null ? user : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
    }

    /**
     * Only these types get text here, and any other type gives an empty bubble; in the RongCloud
     * kit, the provider registered for each type draws its content.
     */
    private static String summary(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof RichContentMessage) return ((RichContentMessage) content).getTitle() + "\n" + ((RichContentMessage) content).getContent();
        if (content instanceof LocationMessage) return ((LocationMessage) content).getPoi();
        if (content instanceof VoiceMessage) return "\u266A " + ((VoiceMessage) content).getDuration() + "\"";
        if (content instanceof FileMessage) return ((FileMessage) content).getName();
        return "";
    }
}

// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

/** Sends a picture the user picks as an image message. */
public class ImagePlugin extends PickPlugin {
    public ImagePlugin() {
        super("Picture", "image/*");
    }

    @Override
    public MessageContent onActivityResult(Context context, Intent data) {
        return data.getData() == null ? null : ImageMessage.obtain(data.getData());
    }
}

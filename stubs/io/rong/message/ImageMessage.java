// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/** A picture, at its Uri. */
public class ImageMessage extends MessageContent {
    private final Uri uri;

    private ImageMessage(Uri uri) {
        this.uri = uri;
    }

    public static ImageMessage obtain(Uri uri) {
        return new ImageMessage(uri);
    }

    public Uri getUri() {
        return uri;
    }
}

// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/** A file: its Uri, its name and its size in bytes. */
public class FileMessage extends MessageContent {
    private final Uri uri;
    private final String name;
    private final long size;

    private FileMessage(Uri uri, String name, long size) {
        this.uri = uri;
        this.name = name;
        this.size = size;
    }

    public static FileMessage obtain(Uri uri, String name, long size) {
        return new FileMessage(uri, name, size);
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}

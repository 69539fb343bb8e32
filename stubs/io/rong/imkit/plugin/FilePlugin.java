// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;

/** Sends a file the user picks as a file message, with the name and size its provider gives. */
public class FilePlugin extends PickPlugin {
    public FilePlugin() {
        super("File", "*/*");
    }

    @Override
    public MessageContent onActivityResult(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) return null;
        String name = uri.getLastPathSegment();
        long size = 0;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            }
        }
        return FileMessage.obtain(uri, name, size);
    }
}

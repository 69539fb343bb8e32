package com.prilevio.app.utils.media.model;

import java.io.File;

/** One recording: its key and the folder its video is written to. */
public class MediaObject {
    public final String key;
    public final String path;

    public MediaObject(String key, String path) {
        this.key = key;
        this.path = path;
    }

    public File getVideoFile() {
        return new File(path, key + ".mp4");
    }
}

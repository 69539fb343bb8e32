package com.prilevio.app.utils.media;

import java.io.File;

/** The folder recordings are kept under; its path ends with a separator. */
public class MediaStorage {
    private static String rootPath = "";

    public static void setRootPath(String path) {
        rootPath = path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getRootPath() {
        return rootPath;
    }
}

/*
 * Checks that a file is non-null and exists on disk; null gives false.
 */
package com.prilevio.app.utils.media.util;

import java.io.File;

public class FileUtils {
    public static boolean exists(File file) {
        return file != null && file.exists();
    }
}

/*
 * Checks and requests runtime permissions through the support library. Storage write is asked for
 * under REQUEST (100), or under 3 and 4 for a Twitter or Instagram share. Both location
 * permissions are asked for under code 1. The answers reach the activity's permission-result
 * callback. onRequestResult recognises only code 100, so the other codes must be matched by their
 * numbers there.
 */
package com.prilevio.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The permission a screen needs to read the device's pictures.
 */
public class PermissionUtils {
    public static final int REQUEST = 100;
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static boolean hasPermission(Activity activity) {
        return hasPermission(activity, PERMISSION);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity) {
        // The request only starts the system dialog, and the answer arrives later in the
        // activity's permission-result callback.
        ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, REQUEST);
    }

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Both location permissions are granted. */
    public static boolean hasPermissions(Activity activity) {
        for (String permission : LOCATION) {
            // The first permission not granted returns false at once, so a grant of coarse
            // location alone still counts as not granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Asks for both location permissions, under request code 1. */
    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, LOCATION, 1);
    }

    /** Whether this answers requestPermission and grants it. */
    public static boolean onRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, which is the storage permission because requestPermission
        // asks for that one alone. An empty result array, as after a cancelled request, gives
        // false.
        return requestCode == REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /** A share to Twitter (request code 3) or Instagram (4) first writes its picture to storage. */
    public static boolean canShareToTwitter(Activity activity) {
        // This is the same storage check as hasPermission, so a grant under any of the codes 100,
        // 3 or 4 satisfies it.
        return hasPermission(activity);
    }

    public static boolean canShareToInstagram(Activity activity) {
        return hasPermission(activity);
    }

    public static void requestTwitterPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, 3);
    }

    public static void requestInstagramPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, 4);
    }
}

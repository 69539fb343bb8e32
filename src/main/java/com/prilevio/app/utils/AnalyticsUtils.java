// Stand-in for the analytics service, which is not rebuilt here: each event is only written to the
// log.
package com.prilevio.app.utils;

import util.log.Logger;

public class AnalyticsUtils {
    public static void logEvent(String event) {
        Logger.log("analytics: " + event);
    }

    public static void trackEvent(String event) {
        logEvent(event);
    }
}

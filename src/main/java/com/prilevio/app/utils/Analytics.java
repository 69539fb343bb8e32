// Stand-in for the analytics service, which is not rebuilt here: AnalyticsUtils under the name more
// screens use, with timed events and the verify-entry events; each only writes to the log.
package com.prilevio.app.utils;

import java.util.HashMap;
import java.util.Map;

public class Analytics extends AnalyticsUtils {
    private static final Map<String, Long> started = new HashMap<>();

    public static void startEvent(String event) {
        started.put(event, System.currentTimeMillis());
    }

    /** Logs the event with the milliseconds since its start; an event never started is not logged. */
    public static void endEvent(String event) {
        Long start = started.remove(event);
        if (start != null) {
            logEvent(event + " " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public static void logIncomeVerify() {
        logEvent("Income_Verify");
    }

    public static void logBeautyVerify() {
        logEvent("Beauty_Verify");
    }
}

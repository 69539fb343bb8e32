/*
 * Request that reports feature statistics for a set of target users. show builds a type "1" report
 * for a whole list of ids, and click builds a type "2" report for a single id. The sender's id is
 * read from the current session.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

import java.util.ArrayList;
import java.util.List;

public class FeatureStatistics extends RequestModel {

    /**
     * This value is read from the session when the object is built. If getCurrentUser() returns
     * null at that point, construction throws a NullPointerException.
     */
    public String user_id = SudyApplication.getCurrentUser().user_id;
    public List<String> to_user_ids;
    public String statistics_type;  // 1：展示数  2 :点击数

    public FeatureStatistics (List<String> ids, String statistics_type) {
        this.to_user_ids = ids;
        this.statistics_type = statistics_type;
    }

    public static FeatureStatistics show(List<String> ids) {
        return new FeatureStatistics(ids, "1");
    }
    public static FeatureStatistics click(String id) {
        // The single id is wrapped in a new one-element list, so it ends up as the only entry of
        // to_user_ids.
        List<String> ids = new ArrayList<>();
        ids.add(id);
        return new FeatureStatistics(ids, "2");
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "feature_statistics";
    }

}

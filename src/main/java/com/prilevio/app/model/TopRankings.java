/*
 * Request with a user id and a wanted user type, sent under the name top_rankings.
 */
package com.prilevio.app.model;

public class TopRankings extends RequestModel {
    public String user_id;
    public String want_user_type;

    public TopRankings(String user_id, String want_user_type) {
        this.user_id = user_id;
        this.want_user_type = want_user_type;
    }

    @Override
    public String appName() {
        return "top_rankings";
    }
}

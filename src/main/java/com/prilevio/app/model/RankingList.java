/*
 * Requests a ranking list, sending the caller's id and type, the wanted user type and the ranking
 * type, all stored as given; verify() returns false.
 */
package com.prilevio.app.model;

public class RankingList extends RequestModel {
    public String user_id;
    public String user_type;
    public String want_user_type;
    public String ranking_type;

    public RankingList(String userId, String userType, String wantUserType, String rankingType) {
        this.user_id = userId;
        this.user_type = userType;
        this.want_user_type = wantUserType;
        this.ranking_type = rankingType;
    }

    @Override
    public String appName() {
        return "ranking_list";
    }

    @Override
    public boolean verify() {
        return false;
    }
}

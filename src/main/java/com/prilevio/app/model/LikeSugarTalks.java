/*
 * Request to like a sugartalks post for the session user, sent under the api name like_sudytalks.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class LikeSugarTalks extends RequestModel {

    public LikeSugarTalks(String sudyId) {
        this.sugartalks_id = sudyId;
        // When there is no session user, user_id is sent as an empty string.
        if (SudyApplication.getCurrentUser() != null) {
            this.user_id = SudyApplication.getCurrentUser().user_id;
        } else {
            this.user_id = "";
        }
    }

    public String user_id;
    public String sugartalks_id;
    /**
     * This value is always sugartalks_like, because the constructor never changes it.
     */
    public String is_like = "sugartalks_like";    // 答案like  sugartalks_like

    @Override
    public String appName() {
        return "like_sudytalks";
    }

}

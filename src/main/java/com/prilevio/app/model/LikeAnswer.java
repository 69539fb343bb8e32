/*
 * Request to like an answer on behalf of the session user.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class LikeAnswer extends RequestModel {

    public LikeAnswer(String answerId) {
        this.answer_id = answerId;
        // When there is no current user, the id falls back to an empty string.
        if (SudyApplication.getCurrentUser() != null) {
            user_id = SudyApplication.getCurrentUser().user_id;
        } else {
            user_id = "";
        }
    }

    public String user_id;
    public String answer_id;
    /**
     * is_like is always answer_like, and nothing in this class changes it.
     */
    public String is_like = "answer_like";      // 答案like  answer_like

    @Override
    public String appName() {
        return "like_sudytalks_answer";
    }

}

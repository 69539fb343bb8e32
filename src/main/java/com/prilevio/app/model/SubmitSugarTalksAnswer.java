/*
 * Request carrying an answer's id, text and anonymity flag, while the user id, type and
 * coordinates come from SudyApplication.getCurrentUser() at construction.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class SubmitSugarTalksAnswer extends RequestModel {
    public String sugartalks_id;
    public String user_id;
    public String type;
    public String content_text;
    public String longitude;
    public String latitude;
    public String is_anonymous;

    public SubmitSugarTalksAnswer(String sugartalks_id, String content_text, String is_anonymous) {
        this.sugartalks_id = sugartalks_id;
        this.content_text = content_text;
        this.is_anonymous = is_anonymous;
        // Each of these four lines calls getCurrentUser() again, so a current user must exist when
        // the object is built; the copied values do not follow later changes to that user.
        user_id = SudyApplication.getCurrentUser().user_id;
        type = SudyApplication.getCurrentUser().type;
        longitude = SudyApplication.getCurrentUser().longitude;
        latitude = SudyApplication.getCurrentUser().latitude;
    }

    @Override
    public String appName() {
        return "submit_sudytalks_answer";
    }
}

/*
 * Report request built on UploadModel that names a user, a moment or an answer, plus a chosen and
 * a typed reason. The three REPORT_ constants hold the report_type values.
 */
package com.prilevio.app.model;

public class Report extends UploadModel {

    public static final String REPORT_USER = "user";
    public static final String REPORT_MOMENT = "moment";
    public static final String REPORT_TALK = "sudytalks_answer";

    public String to_user_id;
    public String moment_id;
    public String answer_id;
    public String report_type;  // 'user','moment','sudytalks_answer'
    public String selected_reason;
    public String custom_reason;
    public String story_id;

    public Report(String toUserId, String momentId, String answerId, String reportType, String selectedReason, String customReason) {
        // The string "report" goes to the UploadModel constructor. story_id is not set here and
        // stays null unless assigned.
        super("report");
        this.to_user_id = toUserId;
        this.moment_id = momentId;
        this.answer_id = answerId;
        this.report_type = reportType;
        this.selected_reason = selectedReason;
        this.custom_reason = customReason;
    }

    @Override
    public boolean verify() {
        return false;
    }
}

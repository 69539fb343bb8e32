/*
 * Response entry for a task, with id, type, subject, summary, completion flag and coin and
 * login-day counts all held as strings.
 */
package com.prilevio.app.model;

public class SudyTask extends BaseContent {
    public String is_completed;
    public String task_type;
    public String task_id;
    public String task_subject;
    public String task_summary;
    public String can_get_coins_num;
    public String need_enter_detail;
    public String login_consecutive_days;
}

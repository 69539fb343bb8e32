/*
 * Reports that the given user finished a profile task. The task id is sent as given, with no check
 * that it is one of the listed values.
 */
package com.prilevio.app.model;

/**
 * 完善资料任务
 */
public class CompleteTheTask extends RequestModel {
    public String user_id;
    public String task_id;  //  1：上传照片  2：更改昵称  3:绑定邮箱

    public CompleteTheTask(String userId, String taskId) {
        this.user_id = userId;
        this.task_id = taskId;
    }

    @Override
    public String appName() {
        return "complete_the_task";
    }
}

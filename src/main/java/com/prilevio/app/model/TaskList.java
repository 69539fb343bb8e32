/*
 * Request for a user's task list that adds the device language from DeviceUtils at construction;
 * verify() is overridden to return false.
 */
package com.prilevio.app.model;

import com.prilevio.app.utils.DeviceUtils;

public class TaskList extends RequestModel {
    public String user_id;
    public String language;

    public TaskList(String user_id) {
        this.user_id = user_id;
        this.language = DeviceUtils.getLanguage();
    }

    @Override
    public String appName() {
        return "task_list";
    }

    @Override
    public boolean verify() {
        return false;
    }
}

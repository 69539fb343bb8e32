/*
 * Acts as a pass-through entry point: it starts MainActivity only when no running task has
 * MainActivity at its base, and it finishes itself in every case so it never stays on the back
 * stack.
 */
package com.prilevio.app.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixbeno.ui.MainActivity;

import java.util.List;

public class ConversationListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isActivityRunning(MainActivity.class)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    // Check whether the activity is the base of a running task; treated as running if that can't be checked
    private boolean isActivityRunning(Class<?> activityClass) {
        // Only the first ten running tasks are compared; an activity that doesn't resolve gives
        // false, while any exception gives true, in which case onCreate starts no MainActivity.
        try{
            Intent intent = new Intent(this, activityClass);
            ComponentName componentName = intent.resolveActivity(getPackageManager());
            if(componentName != null) {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(10);
                for(ActivityManager.RunningTaskInfo info : runningTaskInfoList) {
                    if(info.baseActivity.equals(componentName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }
}

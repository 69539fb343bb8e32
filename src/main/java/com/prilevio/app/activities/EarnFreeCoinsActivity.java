/*
 * Builds the coin-task list when the screen is created. One request asks for the signed-in user's
 * tasks, and on success one plain text row per task is added to the layout's list container.
 */
package com.prilevio.app.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.SudyTask;
import com.prilevio.app.model.TaskList;
import com.prilevio.app.utils.KeyboardUtils;

/**
 * The tasks that earn coins, each with the coins it gives.
 */
public class EarnFreeCoinsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_earn_free_coins);
        setToolbarTitle(R.string.get_coins);
        setBackNavigationIcon();
        final LinearLayout list = findViewById(R.id.ac_earn_free_coins_list);
        // Sent once per onCreate, so a recreated screen asks again and rebuilds its rows from an
        // empty list. It needs a signed-in user, whose user_id is read before sending.
        ApiClient.request(new TaskList(getCurrentUser().user_id), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The text from KeyboardUtils.dataOf is parsed as a JSON array of SudyTask, and
                // the rows follow the array's order.
                for (SudyTask task : JSONArray.parseArray(KeyboardUtils.dataOf(response), SudyTask.class)) {
                    TextView row = new TextView(EarnFreeCoinsActivity.this);
                    // For example, subject "Invite" with 20 coins gives "Invite  +20 " (two spaces
                    // before the plus), followed by the coins string.
                    row.setText(task.task_subject + "  +" + task.can_get_coins_num + " " + getString(R.string.coins));
                    list.addView(row);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The code and message are not shown: every failure gives the same toast and
                // leaves the list empty.
                showToast(R.string.load_failed);
            }
        });
    }
}

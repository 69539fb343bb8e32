/*
 * Opens the Matisse picker at once, then turns its result into this screen's own result, cutting
 * the paths to the room left and finishing either way.
 */
package com.prilevio.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;

/**
 * Picks pictures for a form that holds at most six ("data": how many it holds already) and hands
 * their paths back under "data".
 */
public class PhotoPickerActivity extends Activity {
    private static final int MAX = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first create. After recreation the picker is already open, and its result
        // still arrives in onActivityResult.
        if (savedInstanceState == null) {
            // Allows at least one pick even when the form is full: "data" 2 gives 4, and "data" 6
            // or more gives 1.
            Matisse.from(this).choose(MimeType.ofImage())
                    .maxSelectable(Math.max(1, MAX - getIntent().getIntExtra("data", 0))).forResult(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ArrayList<String> paths = new ArrayList<>();
            // With "data" 6 the room is 0, so the one allowed pick is dropped and the list handed
            // back is empty.
            int room = MAX - getIntent().getIntExtra("data", 0);
            for (String path : Matisse.obtainPathResult(data)) {
                if (path != null && paths.size() < room) paths.add(path);
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        }
        // Also finishes on cancel with no result set, so the caller sees RESULT_CANCELED.
        finish();
    }
}

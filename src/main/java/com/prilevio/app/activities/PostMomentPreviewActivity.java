/*
 * Builds its layout in code, with the chosen picture filling the space above a delete button. The
 * button broadcasts the path within the app and closes, so the form can drop that path.
 */
package com.prilevio.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilevio.app.R;

import java.io.File;

/**
 * Shows picture "INDEX" of the picked paths ("data"); removing it tells the form through the
 * ACTION_SELECT_REMOVE_IMAGE_PREVIEW broadcast.
 */
public class PostMomentPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs "data" and an INDEX inside its range, otherwise this line throws. A missing INDEX
        // means the first picture.
        final String path = getIntent().getStringArrayListExtra("data").get(getIntent().getIntExtra("INDEX", 0));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        // The path must be a plain local file path, since it is wrapped with Uri.fromFile.
        image.setImageURI(Uri.fromFile(new File(path)));
        // Height 0 with weight 1 gives the image all the height the button leaves.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button remove = new Button(this);
        remove.setText(R.string.delete);
        remove.setOnClickListener(v -> {
            // LocalBroadcastManager reaches only receivers registered with it in this app. The
            // removed path goes under "data", the same key the list came in with.
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("ACTION_SELECT_REMOVE_IMAGE_PREVIEW").putExtra("data", path));
            finish();
        });
        root.addView(remove);
        setContentView(root);
    }
}

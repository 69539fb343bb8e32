/*
 * Full-screen image viewer: reads image paths, a start index and a file flag from the intent and
 * hands them to ImagePagerHelper. The toolbar shows "position / total", updated as the helper
 * reports page changes. On KitKat and later the status bar is translucent, so the toolbar is
 * padded down by the status bar height.
 */
package com.prilevio.app.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.prilevio.app.R;
import com.prilevio.app.utils.ImagePagerHelper;

import java.util.ArrayList;

public class ImageViewActivity extends BaseActivity implements ImagePagerHelper.ImagePagerListener {
    private ImagePagerHelper imagePager;
    private ArrayList<String> imagePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.ac_image_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Without this padding the toolbar would sit under the translucent status bar set
            // above.
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        imagePaths = getIntent().getStringArrayListExtra("images");
        int index = getIntent().getIntExtra("index", 0);
        boolean isFile = getIntent().getBooleanExtra("file", false);
        if (imagePaths != null && imagePaths.size() > 0) {
            // The index is zero-based, so index 0 of 5 images reads "1 / 5". With a null or empty
            // list, no title is set here.
            setToolbarTitle((index + 1) + " / " + imagePaths.size());
        }
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        ViewPager viewPager = findViewById(R.id.ac_image_view_pager);
        imagePager = new ImagePagerHelper(this, viewPager);
        imagePager.init(isFile, index, imagePaths);
        imagePager.setListener(this);
    }

    @Override
    public void onImageIndexChanged(int index) {
        setToolbarTitle((index + 1) + " / " + imagePaths.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imagePager.release();
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension named status_bar_height. If it is not found the id is 0
        // and the method returns 0, leaving the toolbar unpadded.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}

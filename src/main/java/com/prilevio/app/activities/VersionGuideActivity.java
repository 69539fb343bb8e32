/*
 * Shows a full-screen, swipeable guide of pre-inflated pages under a translucent status bar.
 * onCreate builds the page list, which holds a single page, and hands it to GuidePagerAdapter; the
 * indicator and skip view are hidden. Either the skip view or the page's enter button finishes the
 * activity.
 */
package com.prilevio.app.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prilevio.app.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * 新版本升级引导页
 */
public class VersionGuideActivity extends BaseActivity {
    private ArrayList<View> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status flag requires KitKat or later, so older devices keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.ac_version_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.ac_version_guide_view_pager);
        CircleIndicator circlePageIndicator = (CircleIndicator) findViewById(R.id.ac_version_guide_pager_indicator);
        View skipTextView = findViewById(R.id.ac_version_guide_skip);
        skipTextView.setOnClickListener(this);

        // The page list must be filled before the adapter is attached, because getCount reads its
        // size.
        pages = new ArrayList<>();
        View page1 = View.inflate(this, R.layout.item_version_guide_2_3_0_0, null);
        pages.add(page1);

        page1.findViewById(R.id.item_version_guide_enter_btn).setOnClickListener(this);

        viewPager.setAdapter(new GuidePagerAdapter());
        circlePageIndicator.setViewPager(viewPager);
        // Hidden after being bound to the pager, so there is no indicator or skip control with
        // just one page.
        circlePageIndicator.setVisibility(View.GONE);
        skipTextView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The two finishing buttons both close the guide; other click ids are ignored.
        switch (v.getId()) {

            case R.id.ac_version_guide_skip:
                finish();
                break;

            case R.id.item_version_guide_enter_btn:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The pager adapter reuses the fixed page views rather than creating new ones, so each page is
     * added to the container when shown and removed when released.
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself serves as the page key that ViewPager passes back to destroyItem and
            // isViewFromObject.
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages match by identity, because instantiateItem returned the view itself.
            return view == object;
        }
    }
}

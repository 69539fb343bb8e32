/*
 * Binds a ViewPager to a list of image sources, creating one full-size ImageView per page on
 * demand and loading it with Glide. init installs the adapter, registers the one shared page
 * listener and jumps to the start index. setListener can come before or after init, because the
 * listener field is read at each page change. release clears the listener, unregisters it and
 * removes the adapter.
 */
package com.prilevio.app.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through full-screen images, urls or (isFile) local paths, and reports the page shown.
 */
public class ImagePagerHelper {

    public interface ImagePagerListener {
        void onImageIndexChanged(int index);
    }

    private final Context context;
    private final ViewPager viewPager;
    private ImagePagerListener listener;

    /**
     * Kept in a field so release can remove this same instance; the position it forwards is also
     * the index into the list given to init.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (listener != null) listener.onImageIndexChanged(position);
        }
    };

    public ImagePagerHelper(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    public void init(final boolean isFile, int index, List<String> paths) {
        // A null list shows zero pages.
        final List<String> images = paths == null ? new ArrayList<String>() : paths;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object for each page is its ImageView, so pages match by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                String path = images.get(position);
                // isFile chooses the source: a File for a local path, otherwise the string as a
                // url.
                Glide.with(context).load(isFile ? new File(path) : path).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(pageListener);
        // false jumps without animation; ViewPager clamps an index outside 0 to count - 1.
        viewPager.setCurrentItem(index, false);
    }

    public void setListener(ImagePagerListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        viewPager.removeOnPageChangeListener(pageListener);
        // With no adapter the pager removes its page views.
        viewPager.setAdapter(null);
    }
}

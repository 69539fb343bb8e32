/*
 * Shows a profile's photos in a square ViewPager, plus one extra last page with the video's frame
 * when the detail has a video. setProfile fills the photos list and videoFrame, and the adapter
 * reads both on each rebuild, so the page count is photos.size() plus zero or one. The privacy
 * checks read the pager's current page, so they answer for page 0 until onCreateView has made the
 * pager. For example, three photos and a video give four pages, and page 3 is the frame.
 */
package com.prilevio.app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.model.ImageUrl;
import com.prilevio.app.model.ProfileUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's header: its photos (image_type "1" marks a private one), then its video's frame,
 * one page each, telling a listener which page shows. The video counts among the private items.
 */
public class ProfilePhotoFragment extends Fragment {

    /**
     * Called with the page index each time the pager settles on a page, including the video page,
     * whose index equals the photo count.
     */
    public interface OnPhotoSelectedListener {
        void onPhotoSelected(int index);
    }

    private final List<ImageUrl> photos = new ArrayList<>();
    /**
     * Null means no video page, and it is set only when the detail has a video URL.
     */
    private String videoFrame;
    private ViewPager pager;
    private OnPhotoSelectedListener listener;

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }

    /** The detail's photos and video; before the detail has loaded, the user's photos or avatar. */
    public void setProfile(ProfileUser profile) {
        photos.clear();
        videoFrame = null;
        // The sources are tried in order: the detail's images, then the user's images, then the
        // avatar as a single photo; if all are empty there are no photo pages.
        if (profile.sudyDetail != null && !profile.sudyDetail.image_urls.isEmpty()) {
            photos.addAll(profile.sudyDetail.image_urls);
        } else if (profile.user.images != null && !profile.user.images.isEmpty()) {
            photos.addAll(profile.user.images);
        } else if (!TextUtils.isEmpty(profile.user.avatar)) {
            photos.add(new ImageUrl("", profile.user.avatar));
        }
        if (profile.sudyDetail != null && !TextUtils.isEmpty(profile.sudyDetail.video_url)) {
            videoFrame = profile.sudyDetail.video_frame_image;
        }
        // The pager is null until onCreateView, and lists set earlier are read when its adapter is
        // first created.
        if (pager != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public int getPhotoCount() {
        return photos.size() + getVideoCount();
    }

    public int getVideoCount() {
        return videoFrame == null ? 0 : 1;
    }

    public boolean isSecretPhoto() {
        int index = current();
        // The index check keeps the video page, which has no ImageUrl, out of the lookup: with 2
        // photos, index 2 gives false here.
        return index < photos.size() && "1".equals(photos.get(index).image_type);
    }

    public boolean isSecretVideo() {
        // The video page is always last, at index photos.size().
        return getVideoCount() == 1 && current() == photos.size();
    }

    private int current() {
        return pager == null ? 0 : pager.getCurrentItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(inflater.getContext());
        // The height is the screen width, so each page is a square as wide as the screen.
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return getPhotoCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
                // Positions past the photos map to the video frame, the one extra page.
                String url = position < photos.size() ? photos.get(position).image_url : videoFrame;
                if (!TextUtils.isEmpty(url)) {
                    image.setImageURI(Uri.parse(url));
                }
                parent.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all
                // pages, so a new profile's images replace the old ones.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPhotoSelected(position);
                }
            }
        });
        return pager;
    }
}

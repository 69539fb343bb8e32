/*
 * Scrolling list that tells a HeaderShowListener when to hide or show header controls and when to
 * show a one-time tip. During a drag or fling, onScrolled adds vertical movement to
 * scrollDistance, but only in the direction that would flip controlsVisible. Once that sum passes
 * scrollThreshold the listener is called and the sum resets. The sum also resets whenever
 * scrolling goes idle. Reaching the first item always shows the controls again.
 */
package com.prilevio.app.views.moment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.views.LoadMoreRecyclerView;

public class MomentRecyclerView extends LoadMoreRecyclerView {
    private int scrollDistance = 0;
    private int scrollState;
    private int scrollThreshold;
    private boolean controlsVisible = true;
    private boolean tipShown;
    private boolean homeMoments;
    private HeaderShowListener headerShowListener;

    public MomentRecyclerView(Context context) {
        super(context);
    }

    public MomentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MomentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // Four times the touch slop, so a slop of 8 px gives a 32 px threshold that a gesture must
        // cross before the controls toggle.
        scrollThreshold = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
        // The tip flag is kept in shared preferences, so the tip fires at most once while that
        // stored value stays true.
        tipShown = KeyboardUtils.getSharedBoolean(getContext(), "sudy_setting", "KEY_SHOWED_MOMENTS_TIP", false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int offsetX, int offsetY) {
                super.onScrolled(recyclerView, offsetX, offsetY);
                // Scroll callbacks that arrive while idle, such as those after a layout pass,
                // leave the controls and the accumulated distance untouched.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                scrollListener.onScrolled(recyclerView, offsetX, offsetY);
                // Assumes a LinearLayoutManager; any other layout manager makes this cast throw.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    if (!controlsVisible) {
                        if (headerShowListener != null) headerShowListener.showControls();
                        controlsVisible = true;
                    }
                } else if (scrollDistance > scrollThreshold && controlsVisible) {
                    if (headerShowListener != null) headerShowListener.hideControls();
                    controlsVisible = false;
                    scrollDistance = 0;
                } else if (scrollDistance < -scrollThreshold && !controlsVisible) {
                    if (headerShowListener != null) headerShowListener.showControls();
                    controlsVisible = true;
                    scrollDistance = 0;
                }
                // Only accumulate scrolling in the direction that would toggle the controls
                if ((controlsVisible && offsetY > 0) || (!controlsVisible && offsetY < 0)) {
                    // Example: while the controls are hidden, upward steps of -20 and -15 give
                    // -35, which passes -32 on the next callback and shows them.
                    scrollDistance += offsetY;
                }
                // Fires only on the home list, when one callback moves more than 90 px upward.
                if (homeMoments && !tipShown && offsetY < -90) {
                    tipShown = true;
                    KeyboardUtils.putSharedBoolean(getContext(), "sudy_setting", "KEY_SHOWED_MOMENTS_TIP", true);
                    if (headerShowListener != null) headerShowListener.onTipShown();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Resetting here means each new gesture starts counting from zero.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollDistance = 0;
                }
            }
        });
    }

    public void setKeyboardShow(boolean keyboardShow) {
    }


    /**
     * Updates the stored state without calling the listener, for when the header was shown or
     * hidden by other code.
     */
    public void setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
    }

    public void setIsHomeMoments(boolean homeMoments) {
        this.homeMoments = homeMoments;
    }

    public void setOnHeaderShowListener(HeaderShowListener headerShowListener) {
        this.headerShowListener = headerShowListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Callbacks for header visibility changes and the one-time tip; every call site checks for a
     * null listener first.
     */
    public interface HeaderShowListener {
        void showControls();

        void hideControls();

        void onTipShown();
    }
}

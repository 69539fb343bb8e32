/*
 * Swipe-to-refresh layout that stores a noRefresh flag. The flag starts true and is changed
 * through setNoRefresh; the rest of the refresh behaviour is inherited unchanged.
 */
package com.prilevio.app.views.moment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class MomentRefreshLayout extends SwipeRefreshLayout {
    private boolean noRefresh = true;

    public MomentRefreshLayout(Context context) {
        super(context);
    }

    public MomentRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoRefresh(boolean noRefresh) {
        this.noRefresh = noRefresh;
    }
}

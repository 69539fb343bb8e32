/*
 * Shows three small red dots in a centred horizontal row and fades them in a repeating wave, as a
 * busy indicator. Every constructor calls setupViews, which adds the dots and builds one looping
 * alpha animator for each. The animators run only while the view is attached: attaching to a
 * window starts them and detaching cancels them.
 */
package com.prilevio.app.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.prilevio.app.R;

public class ProgressView extends LinearLayout {

    /**
     * Holds one animator per dot, in the same order as the children. The fixed indices 0 to 2 used
     * in setupViews rely on the loop adding exactly three children.
     */
    private ObjectAnimator[] animators;

    public ProgressView(Context context) {
        super(context);
        setupViews();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    @TargetApi(21)
    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    private void setupViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size= getResources().getDimensionPixelSize(R.dimen._8dp);
        int margin= getResources().getDimensionPixelSize(R.dimen._4dp);
        for (int i = 0; i < 3; i++) {
            View view=new View(getContext());
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_red));
            else
                view.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.circle_red));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin,0,margin,0);
            addView(view, params);
        }
        animators = new ObjectAnimator[getChildCount()];
        // The dots start at different alphas (1, 0.5, 0) and share a 1000 ms period, so they stay
        // out of phase and the fading travels along the row.
        animators[0] = ObjectAnimator.ofFloat(getChildAt(0), "alpha", 1, 0, 1);
        animators[1] = ObjectAnimator.ofFloat(getChildAt(1), "alpha", 0.5f, 1, 0.5f, 0, 0.5f);
        animators[2] = ObjectAnimator.ofFloat(getChildAt(2), "alpha", 0, 1, 0);
        for (ObjectAnimator animator : animators) {
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // RESTART jumps back to the first keyframe, which causes no visible jump because each
            // alpha sequence ends on the value it starts with.
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ObjectAnimator animator : animators) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling leaves each dot at whatever alpha it had reached. The next attach calls
        // start() again, which replays each sequence from its first keyframe.
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

}

/*
 * Shows a one-thumb horizontal slider over whole steps from 0 to maxProgress, which starts at 81,
 * with the thumb starting at the maximum. dispatchDraw highlights the track from its left end up
 * to the thumb. One step is the width minus one thumb diameter, divided by maxProgress. onLayout
 * recomputes this step size and places the thumb from the stored progress. A drag can only start
 * on the thumb itself. Each move rounds the finger to the nearest step and reports changes, and
 * lifting or cancelling always calls onTouchReleased.
 */
package com.prilevio.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilevio.app.R;

public class SingleRangeSlider extends RelativeLayout {

    /**
     * lastProgress holds the value last reported, so moves that stay on the same step send no
     * callback.
     */
    private int progress, lastProgress;
    private int maxProgress, thumbRadius;
    private View thumb;
    private float unitWidth;
    private boolean dragging;
    private Paint activePaint, trackPaint;
    private OnSingleRangeChangeListener rangeListener;

    public SingleRangeSlider(Context context) {
        super(context);
        initView();
    }

    public SingleRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleRangeSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public SingleRangeSlider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        Resources res = getResources();
        thumbRadius = res.getDimensionPixelSize(R.dimen.play_radius);

        activePaint = new Paint();
        activePaint.setColor(ContextCompat.getColor(getContext(), R.color.c1));
        activePaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.play_first_progress_height));

        trackPaint = new Paint();
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.slider_background));
        trackPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.play_progress_height));

        thumb = new View(getContext());
        thumb.setBackgroundResource(R.mipmap.slider_circle);
        LayoutParams params = new LayoutParams(thumbRadius * 2, thumbRadius * 2);
        params.addRule(CENTER_VERTICAL);
        // The thumb starts at the right edge to match the starting progress of 81.
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(thumb, params);

        // Called before the view has a width, so unitWidth is only right after onLayout recomputes
        // it.
        setMax(81);

        progress = 81;
        lastProgress = progress;
    }

    public void setOnRangeChangeListener(OnSingleRangeChangeListener listener) {
        this.rangeListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawLine(thumbRadius, getHeight()/2, getWidth() - thumbRadius, getHeight()/2, trackPaint);
        // The active segment always starts at the left end of the track, so it shows the range
        // from 0 to progress.
        canvas.drawLine(thumbRadius, getHeight()/2, getSecondProgressX(), getHeight()/2, activePaint);
        super.dispatchDraw(canvas);
    }

    private float getSecondProgressX() {
        // Centre X of the thumb for the current step.
        return progress * unitWidth + thumbRadius;
    }

    public void setMax(int maxProgress) {
        this.maxProgress = maxProgress;
        // Worked example: a width of 500 with thumbRadius 16 gives 468 / 81, about 5.78 px per
        // step.
        unitWidth = (float) (getWidth() - thumbRadius * 2) / this.maxProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return super.onTouchEvent(event);
        float touchedPosition = event.getX();
        if (touchedPosition < thumbRadius) {
            touchedPosition = thumbRadius;
        }
        // Clamping the finger to the thumb-centre range keeps the rounded step between 0 and
        // maxProgress.
        if (touchedPosition > getWidth() - thumbRadius) {
            touchedPosition = getWidth() - thumbRadius;
        }
        int action = event.getAction();
        float tempUnitWidth;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Hit-testing uses the raw, unclamped touch position
                float downX = event.getX();
                // The bounds are strict, and a tap on the track away from the thumb starts no drag
                // and does not move the thumb.
                if (downX > thumb.getX() && downX < thumb.getX() + thumb.getWidth()) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    tempUnitWidth = unitWidth;
                    // Rounds to the nearest step. Worked example: with unitWidth 8 and thumbRadius
                    // 16, x 60 gives (60 - 16 + 4) / 8 = 6.
                    progress = (int) ((touchedPosition - thumbRadius + tempUnitWidth / 2) / tempUnitWidth);
                    // At step 0 the thumb snaps exactly to the start of the track. At any other
                    // step it stays under the raw finger position.
                    if (progress <= 0) {
                        progress = 0;
                        touchedPosition = progress * tempUnitWidth + thumbRadius;
                    }
                    // setX takes the left edge, so the thumb's centre lands on the touch point.
                    thumb.setX(touchedPosition - thumbRadius);
                    if (rangeListener != null) {
                        if (progress != lastProgress)
                            rangeListener.onProgressChanged(progress);
                    }
                    // Updated even when no listener is set, so a listener added later only hears
                    // about later changes.
                    lastProgress = progress;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (rangeListener != null) {
                    rangeListener.onTouchReleased();
                }
                break;
            default:
                // Nothing to do
                break;
        }
        // Redraws after every event, so the active segment follows the thumb.
        invalidate();
        // Always consumes the event while enabled, so the rest of the gesture keeps arriving after
        // ACTION_DOWN.
        return true;
    }

    public void setSecondProgress(int progress) {
        // Stores the value, moves the thumb and redraws, with no callback. onLayout re-places the
        // thumb once the width is known.
        this.progress = progress;
        // The value is not clamped, and lastProgress is left unchanged, so the next drag reports
        // any step that differs from the last dragged one.
        thumb.setX(progress * unitWidth);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputes unitWidth from the real width before placing the thumb at progress *
        // unitWidth.
        setMax(maxProgress);
        thumb.setX(progress * unitWidth);
    }

    /**
     * onProgressChanged fires only during a drag, and only when the step changes. onTouchReleased
     * fires on every ACTION_UP or ACTION_CANCEL, even when no drag took place.
     */
    public interface OnSingleRangeChangeListener {

        void onProgressChanged(int progress);
        void onTouchReleased();

    }

}

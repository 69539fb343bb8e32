/*
 * Shows a horizontal slider with two thumbs that select a range of whole steps from 0 to
 * maxProgress, which starts at 62. The track and the highlighted range are drawn in dispatchDraw
 * underneath the two thumb child views. One step spans unitWidth pixels, which is the width minus
 * one thumb diameter, divided by maxProgress. unitWidth depends on getWidth, so onLayout
 * recomputes it and re-places the thumbs. On touch, ACTION_DOWN picks the thumb under the finger,
 * and ACTION_MOVE rounds the finger to the nearest step, keeps the thumbs more than 5 steps apart
 * and reports changed values to the listener. ACTION_UP and ACTION_CANCEL end the drag. setRange
 * sets both values from code without sending callbacks.
 */
package com.prilevio.app.views;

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

public class RangeSlider extends RelativeLayout {

    /**
     * The last* fields hold the values last reported or set, so a move fires a callback only when
     * a step actually changes.
     */
    private int firstProgress, secondProgress, lastFirstProgress, lastSecondProgress;
    private int maxProgress, thumbRadius;
    private View firstThumb, secondThumb;
    /**
     * Pixels per step. It is first computed in initView, before the view has a width, so it is
     * only right after onLayout has called setMax again.
     */
    private float unitWidth;
    private boolean firstDragging, secondDragging;
    private Paint activePaint, trackPaint;
    private OnRangeChangeListener rangeListener;

    public RangeSlider(Context context) {
        super(context);
        initView();
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RangeSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setMax(int maxProgress) {
        this.maxProgress = maxProgress;
        // Worked example: a width of 700 with thumbRadius 20 gives (700 - 40) / 62, about 10.65 px
        // per step.
        unitWidth = (float) (getWidth() - thumbRadius * 2) / this.maxProgress;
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

        firstThumb = new View(getContext());
        firstThumb.setBackgroundResource(R.mipmap.slider_circle);
        LayoutParams params = new LayoutParams(thumbRadius * 2, thumbRadius * 2);
        params.addRule(CENTER_VERTICAL);
        addView(firstThumb, params);

        secondThumb = new View(getContext());
        secondThumb.setBackgroundResource(R.mipmap.slider_circle);
        params = new LayoutParams(thumbRadius * 2, thumbRadius * 2);
        params.addRule(CENTER_VERTICAL);
        // The second thumb starts against the right edge to match its default value of 62.
        // onLayout later positions both thumbs from their progress values.
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(secondThumb, params);

        setMax(62);

        firstProgress = 0;
        secondProgress = 62;
        lastFirstProgress = firstProgress;
        lastSecondProgress = secondProgress;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.rangeListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws the full track between the two end thumb centres, then the active segment between
        // the two selected steps. super.dispatchDraw runs last, so the thumbs are drawn on top of
        // both lines.
        canvas.drawLine(thumbRadius, getHeight()/2, getWidth() - thumbRadius, getHeight()/2, trackPaint);
        canvas.drawLine(getFirstProgressX(), getHeight()/2, getSecondProgressX(), getHeight()/2, activePaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return super.onTouchEvent(event);
        float touchedPosition = event.getX();
        // Clamps the finger to the range of thumb centres, [thumbRadius, width - thumbRadius].
        // Because of this, rounding can never produce a step below 0 or above maxProgress.
        if (touchedPosition < thumbRadius) {
            touchedPosition = thumbRadius;
        }
        if (touchedPosition > getWidth() - thumbRadius) {
            touchedPosition = getWidth() - thumbRadius;
        }
        int action = event.getAction();
        float tempUnitWidth;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Hit-testing uses the raw, unclamped touch position
                float downX = event.getX();
                // The bounds are strict, so a touch exactly on a thumb edge misses it. The first
                // thumb is tested first, so it wins wherever the two thumbs overlap.
                if (downX > firstThumb.getX() && downX < firstThumb.getX() + firstThumb.getWidth()) {
                    firstDragging = true;
                } else if (downX > secondThumb.getX() && downX < secondThumb.getX() + secondThumb.getWidth()) {
                    secondDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstDragging) {
                    // Moves the dragged thumb above the other so it stays visible when they
                    // overlap.
                    bringChildToFront(firstThumb);
                    tempUnitWidth = unitWidth;
                    // Adding half a unit rounds to the nearest step. Worked example: with
                    // unitWidth 10 and thumbRadius 20, x 76 gives (76 - 20 + 5) / 10 = 6.1, which
                    // is step 6.
                    firstProgress = (int) ((touchedPosition - thumbRadius + tempUnitWidth / 2) / tempUnitWidth);
                    // A gap of 5 or less, or crossing the other thumb, pins this thumb 5 steps
                    // below the second one and recomputes its pixel position. For example, with
                    // second at 30, dragging first to 27 gives 25. Without pinning, the thumb
                    // follows the raw finger position instead of the snapped step.
                    if (secondProgress - firstProgress <= 5) {
                        firstProgress = secondProgress - 5;
                        touchedPosition = firstProgress * tempUnitWidth + thumbRadius;
                    }
                    // setX takes the left edge, so the radius is subtracted from the centre. This
                    // gives step * unitWidth for a snapped step, the same position onLayout uses.
                    firstThumb.setX(touchedPosition - thumbRadius);
                    if (rangeListener != null) {
                        if (lastFirstProgress != firstProgress)
                            rangeListener.onFirstProgressChanged(firstProgress);
                    }
                    // Updated even when no listener is set, so a listener added later only hears
                    // about later changes.
                    lastFirstProgress = firstProgress;
                } else if (secondDragging) {
                    bringChildToFront(secondThumb);

                    tempUnitWidth = unitWidth;
                    secondProgress = (int) ((touchedPosition - thumbRadius + tempUnitWidth / 2) / tempUnitWidth);
                    if (secondProgress - firstProgress <= 5) {
                        // The mirror rule: the second thumb is pinned 5 steps above the first one.
                        secondProgress = firstProgress + 5;
                        touchedPosition = secondProgress * tempUnitWidth + thumbRadius;
                    }
                    secondThumb.setX(touchedPosition - thumbRadius);
                    if (rangeListener != null) {
                        if (secondProgress != lastSecondProgress)
                            rangeListener.onSecondProgressChanged(secondProgress);
                    }
                    lastSecondProgress = secondProgress;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstDragging = false;
                secondDragging = false;
                // Fires on every ACTION_UP or ACTION_CANCEL, even when no thumb was being dragged.
                if (rangeListener != null) {
                    rangeListener.onTouchReleased();
                }
                break;
            default:
                // Nothing to do
                break;
        }
        // Redraws after every event, so the active segment follows the thumbs.
        invalidate();
        // Always consumes the event while enabled, so the rest of the gesture keeps arriving even
        // when ACTION_DOWN hit no thumb.
        return true;
    }

    private float getFirstProgressX() {
        // Centre X of a step. The thumb's left edge is this value minus thumbRadius.
        return firstProgress * unitWidth + thumbRadius;
    }

    private float getSecondProgressX() {
        return secondProgress * unitWidth + thumbRadius;
    }

    /**
     * Stores the values as given, with no clamping and no 5-step gap, and sends no callback. The
     * last* fields are synced so the next drag reports only real changes. If this is called before
     * layout, onLayout re-places the thumbs once the width is known.
     */
    public void setRange(int firstProgress, int secondProgress) {
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.lastFirstProgress = this.firstProgress;
        this.lastSecondProgress = this.secondProgress;
        firstThumb.setX(this.firstProgress * unitWidth);
        secondThumb.setX(this.secondProgress * unitWidth);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputes unitWidth from the real width, then places the thumbs from the stored steps,
        // so values set before layout show up in the right place.
        setMax(maxProgress);
        firstThumb.setX(firstProgress * unitWidth);
        secondThumb.setX(secondProgress * unitWidth);
    }

    /**
     * The two progress callbacks fire only during a drag, and only when the step changes.
     * onTouchReleased fires on every ACTION_UP or ACTION_CANCEL.
     */
    public interface OnRangeChangeListener {

        void onFirstProgressChanged(int progress);
        void onSecondProgressChanged(int progress);
        void onTouchReleased();

    }

}

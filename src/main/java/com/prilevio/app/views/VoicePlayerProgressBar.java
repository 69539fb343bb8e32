/*
 * setDegree stores the sweep and asks for a redraw; onDraw draws only that open arc in a 4 dp
 * accent stroke, with no background track.
 */
package com.prilevio.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prilevio.app.R;
import com.prilevio.app.utils.kotlin.ex.UserSession;

/** A ring filled clockwise from the top as far as the clip has played (degrees of 360). */
public class VoicePlayerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float degree;

    public VoicePlayerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(UserSession.INSTANCE.color(R.color.c1));
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps it inside the view; e.g. at density 2 the stroke is 8
        // px, so a 100 px view draws its oval from 4 to 96.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 starts at twelve o'clock and a positive sweep runs clockwise; false draws an open
        // arc rather than a wedge, so 0 draws nothing and 360 a full ring.
        canvas.drawArc(bounds, -90, degree, false, paint);
    }
}

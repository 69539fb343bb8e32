// Stand-in for DrawableToolbox (top.defaults.drawabletoolbox), which no registry serves: only the members this app calls.
package top.defaults.drawabletoolbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Builds a GradientDrawable: a shape with a solid fill or a linear gradient, and an optional stroke. */
public class DrawableBuilder {
    private boolean rounded;
    private boolean gradient;
    private int angle;
    private int startColor, endColor, solidColor;
    private int strokeWidth, strokeColor;
    private int height = -1;

    public DrawableBuilder rectangle() {
        return this;
    }

    /** Corners as round as the shape allows: a pill. */
    public DrawableBuilder rounded() {
        rounded = true;
        return this;
    }

    public DrawableBuilder gradient() {
        gradient = true;
        return this;
    }

    public DrawableBuilder linearGradient() {
        return gradient();
    }

    /** Gradient direction in degrees, a multiple of 45; 0 runs left to right, 90 bottom to top. */
    public DrawableBuilder angle(int angle) {
        this.angle = angle;
        return this;
    }

    public DrawableBuilder startColor(int color) {
        startColor = color;
        return this;
    }

    public DrawableBuilder endColor(int color) {
        endColor = color;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /** Intrinsic height in pixels. */
    public DrawableBuilder height(int height) {
        this.height = height;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable clamps the radius to half the shorter side
        if (rounded) drawable.setCornerRadius(Integer.MAX_VALUE);
        if (gradient) {
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setOrientation(orientation());
            drawable.setColors(new int[]{startColor, endColor});
        } else {
            drawable.setColor(solidColor);
        }
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
        if (height >= 0) drawable.setSize(-1, height);
        return drawable;
    }

    private GradientDrawable.Orientation orientation() {
        switch (((angle % 360) + 360) % 360) {
            case 45: return GradientDrawable.Orientation.BL_TR;
            case 90: return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135: return GradientDrawable.Orientation.BR_TL;
            case 180: return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225: return GradientDrawable.Orientation.TR_BL;
            case 270: return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315: return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}

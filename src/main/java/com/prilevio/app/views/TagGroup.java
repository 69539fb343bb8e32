/*
 * setTags rebuilds the children, one TagView for each string, and each click handler holds its own
 * text. onMeasure and onLayout walk the children in the same order with the same wrapping rule, so
 * every tag is laid out where it was measured. One spacing value separates tags within a row and
 * also separates the rows. getTagViews and getTagAt read the tags back from the children, for
 * example to check or read their state.
 */
package com.prilevio.app.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilevio.app.R;
import com.prilevio.app.utils.kotlin.ex.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Text tags laid out in rows that wrap; a tap hands the tag's text to the listener, and a checked
 * tag is filled.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private OnTagClickListener onTagClickListener;
    /**
     * 8 dp in pixels; e.g. 24 px at density 3.
     */
    private final int spacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** One tag a text, each unchecked; checkable tags may be checked later. */
    public void setTags(List<String> tags, boolean checkable) {
        removeAllViews();
        // An empty list leaves the group empty; duplicate strings give separate tags with the same
        // text.
        for (final String tag : tags) {
            TagView view = new TagView(getContext(), tag, checkable);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) onTagClickListener.onTagClick(tag);
                }
            });
            addView(view);
        }
    }

    public List<TagView> getTagViews() {
        List<TagView> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Counts only TagView children, so getTagAt indexes among tags and throws for an index
            // outside them.
            if (getChildAt(i) instanceof TagView) views.add((TagView) getChildAt(i));
        }
        return views;
    }

    public TagView getTagAt(int index) {
        return getTagViews().get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no limit, so every tag stays on one row and the group
        // takes the width they need.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured at their natural size; a tag wider than the row still gets a
            // row of its own at full width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Wraps only when the row already holds a tag and the next one would pass the right
            // padding. E.g. width 300, no padding, spacing 24, tags 120 wide: the first is at 0,
            // the second at 144 ends at 264 and fits, the third at 288 would end at 408, so it
            // wraps.
            if (bounded && x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x keeps a trailing spacing, so widest also includes one spacing after the last tag.
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // A bounded group takes the whole width it is offered; its height is the last row's bottom
        // plus padding, resolved against the height spec.
        setMeasuredDimension(bounded ? width : widest + getPaddingRight(),
                resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the same rule as onMeasure against the group's actual width, r - l.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > r - l - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /** One tag: its text in a rounded outline, filled when checked. */
    public static class TagView extends TextView {
        private final boolean checkable;
        private boolean checked;

        public TagView(Context context, String text, boolean checkable) {
            super(context);
            this.checkable = checkable;
            // 6 dp top and bottom, 12 dp on each side.
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            setPadding(padding * 2, padding, padding * 2, padding);
            setGravity(Gravity.CENTER);
            setText(text);
            // Builds the first, outlined background.
            setChecked(false);
        }

        public boolean isCheckable() {
            return checkable;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * isCheckable is only reported; setChecked works whether or not the tag is checkable.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
            setSelected(checked);
            int accent = UserSession.INSTANCE.color(R.color.c1);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(100);
            // A new 1 dp accent outline each call: filled with accent and with white text when
            // checked, otherwise transparent with accent text.
            background.setStroke((int) getResources().getDisplayMetrics().density, accent);
            background.setColor(checked ? accent : Color.TRANSPARENT);
            setBackground(background);
            setTextColor(checked ? Color.WHITE : accent);
        }
    }
}

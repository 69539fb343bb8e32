/*
 * Draws a vertical index bar of "#" followed by A to Z, with one inflated TextView per letter,
 * each getting an equal share of the height. onLayout caches the height of one letter row, and
 * onTouchEvent turns each touch Y into a letter index with it. selectedIndex stops the listener
 * from being told the same letter twice during one drag, and it is cleared when the finger lifts
 * or when resetSelection is called.
 */
package com.prilevio.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevio.app.R;

public class QuickLetterView extends LinearLayout {

	/**
	 * Static and shared by every instance, and filled once by the static block. Index 0 holds "#"
	 * and indices 1 to 26 hold 'A' to 'Z', so the length is 27.
	 */
	public static String[] letters = new String[27];
	private int selectedIndex = -1;
	private float letterHeight;
	private float viewHeight;
	private OnLetterSelectedListener listener;

	static {
		letters[0] = "#";
		// The char letter and the char counter i advance together, so letter reaches 'Z' when i is
		// 26.
		for (char letter = 'A', i = 1; i < 27; letter++, i++) {
			letters[i] = String.valueOf(letter);
		}
	}

	public QuickLetterView(Context context) {
		super(context);
		initViews();
	}

	public QuickLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public QuickLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@TargetApi(21)
	public QuickLetterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		// All rows share one params object with height 0 and weight 1, so the 27 rows split the
		// height equally.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		for (String letter : letters) {
			TextView letterView = (TextView) View.inflate(getContext(), R.layout.item_quick_letter, null);
			letterView.setText(letter);
			letterView.setLayoutParams(params);
			addView(letterView);
		}
	}

	public void setOnLetterSelecedListener(OnLetterSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Makes the next touch report its letter even when it is the letter selected last.
	 */
	public void resetSelection() {
		selectedIndex = -1;
	}

	public interface OnLetterSelectedListener {

		void onLetterSelected(String letter);
		void onLetterReleased();
		void onLetterPressed();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Worked example: a height of 540 gives a letterHeight of 20, so a touch at y 45 maps to
		// index 2, which is "B". Touches above or below the bar are clamped to the first or last
		// letter. The listener must be set before any touch, because it is called without a null
		// check.
		int letterIndex = (int)((int) event.getY() / letterHeight);
		if (letterIndex < 0)
			letterIndex = 0;
		if (letterIndex >= letters.length)
			letterIndex = letters.length - 1;
		if (selectedIndex != letterIndex)
			listener.onLetterSelected(letters[letterIndex]);
		// On ACTION_DOWN, onLetterSelected fires before onLetterPressed. On ACTION_UP the index is
		// cleared to -1, so the next touch on the same letter is reported again.
		selectedIndex = event.getAction() == MotionEvent.ACTION_UP ? -1 : letterIndex;
		if (event.getAction() == MotionEvent.ACTION_UP)
			listener.onLetterReleased();
		else if (event.getAction() == MotionEvent.ACTION_DOWN)
			listener.onLetterPressed();
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		viewHeight = getHeight();
		// Recomputed on every layout pass, so the touch mapping follows size changes.
		letterHeight = viewHeight / letters.length;
	}
}

/*
 * Shows adapter items as a stack of at most four overlapping card views; the last child is drawn
 * on top, and deeper slots are scaled down by SCALES. setAdapter and each data change rebuild the
 * stack through refreshCards; after a dismissal, onAnimationEnd removes the top card and loadCards
 * refills from adapter position loadedCount. onInterceptTouchEvent claims drags over the top card,
 * onTouchEvent moves and tilts it while the cards behind grow toward their next slot, and
 * settleCard either throws it off and tells the SwipeListener or springs it back to homePosition.
 * The flags isDragging, isDismissing and isAnimating link these handlers with the animator
 * callbacks.
 */
package com.prilevio.app.views;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.prilevio.app.R;

import java.util.ArrayList;

/**
 * Custom Layout which holds a stack of tapit cards whereby users can either swipe the top card left or
 * right depending on whether or not they like the person.
 */
public class TapitCardsLayout extends RelativeLayout implements Animator.AnimatorListener {
    // Keep track of adapter items
    private BaseAdapter adapter;
    /**
     * Number of adapter positions already turned into card views, so it is also the next position
     * to load; reset sets it back to 0.
     */
    private int loadedCount;
    /**
     * Set to the last child, which is drawn above the others, whenever loadCards or refreshCards
     * finds children; reset clears it to null.
     */
    private View topCard;
    /**
     * Views found inside the top card by id, whose alpha shows the drag direction; if either is
     * null the drag skips the fading.
     */
    private View likeIcon, passIcon;
    /**
     * settleCard accepts a swipe only while this stays below System.currentTimeMillis().
     */
    private long lastSwipeTime = 0;

    // Desired scale of cards
    private static final float[] SCALES = {1f, 0.95f, 0.9f, 0.9f};

    // Desired y translation of cards
    private static int[] TRANSLATIONS_Y = new int[]{0, 0, 0, 0};
    /**
     * Upper bound in pixels per second passed to computeCurrentVelocity, taken from the device's
     * ViewConfiguration.
     */
    private int maxFlingVelocity;

    /**
     * Rest position of the top card in this layout's coordinates, compared with the card's current
     * x and y to measure how far it has been dragged.
     */
    class HomePosition {
        float homeX, homeY;

        public HomePosition(float x, float y) {
            this.homeX = x;
            this.homeY = y;
        }

    }

    /**
     * Created on the first layout pass that has children, from the same margins the card layout
     * params use.
     */
    private HomePosition homePosition;

    /**
     * Callbacks for swipe outcomes; position is the card's R.id.position tag.
     */
    public interface SwipeListener {
        /**
         * Called as the throw animation starts, not when it ends; duration is that animation's
         * length in milliseconds.
         */
        void onCardSwipedLeft(int position, int duration);

        /**
         * Called each time loadCards or refreshCards ends with a top card, passing that card view.
         */
        void onTopCardChanged(View v);

        void onCardSwipedRight(int position, int duration);
    }

    /**
     * Optional; every call site checks it for null first.
     */
    private SwipeListener listener;


    private boolean cardsInteractive = true;


    // Gestures Variables
    private float rotationFactor;
    /**
     * Last tilt in degrees set during a drag; settleCard reuses it through getSwipeTargetY to
     * choose how far the thrown card rises or falls.
     */
    private float rotation;
    /**
     * When false, settleCard never dismisses and the icons are not faded, but the card can still
     * be dragged and springs back.
     */
    private boolean canSwipe;
    /**
     * True from the start of a dismissal until onAnimationEnd has removed the card; while set, a
     * pointer lift does not settle the card again.
     */
    private boolean isDismissing;
    /**
     * True between this layout's animator start and end callbacks; move events seen while it is
     * set are dropped.
     */
    private boolean isAnimating;
    /**
     * True once the current gesture has been claimed as a card drag; until then onTouchEvent hands
     * events to RelativeLayout.
     */
    private boolean isDragging;

    private float touchSlop;
    /**
     * Obtained lazily on the first touch event and reused across gestures; only onTouchEvent feeds
     * it samples.
     */
    private VelocityTracker velocityTracker;

    /**
     * Pointer position from the previous event; each move shifts the card by the difference to the
     * new position.
     */
    private float lastX, lastY;
    /**
     * Where the current gesture went down; used for the slop check and to choose the tilt
     * direction.
     */
    private float downX, downY;

    /**
     * Pointer whose movement drags the card and whose velocity decides a fling; INVALID_POINTER_ID
     * after a lift.
     */
    private int activePointerId;

    /////////////////////////////////////////////////////
    // CONSTRUCTORS
    /////////////////////////////////////////////////////
    public TapitCardsLayout(Context context) {
        super(context);
        init();
    }

    public TapitCardsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TapitCardsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TapitCardsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /////////////////////////////////////////////////////
    // CUSTOM FUNCTIONS
    /////////////////////////////////////////////////////

    private int cardMargin;

    /**
     * Runs from every constructor; touch slop and fling limit are scaled for screen density, and
     * cardMargin sets both the card margins and the home position.
     */
    private void init() {
        canSwipe = true;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        cardMargin = getResources().getDimensionPixelSize(R.dimen._12dp);
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    }

    public void setOnTapicLayoutListener(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * adapter must not be null, since it is registered right after the old one is dropped;
     * unregistering first keeps an earlier adapter's changes from rebuilding this stack.
     */
    public void setAdapter(BaseAdapter adapter) {
        // Disconnect the previous adapter
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataObserver);
        this.adapter = adapter;

        // Refresh the cards
        reset();
        this.adapter.registerDataSetObserver(dataObserver);
        refreshCards();
    }

    /**
     * Drops all cards without requesting layout, so the rebuild that follows decides what is
     * shown; loadedCount at 0 makes the next load start at adapter position 0.
     */
    private void reset() {
        removeAllViewsInLayout();
        loadedCount = 0;
        topCard = null;
    }

    /**
     * Calculates the index of the view that needs to be animated.
     *
     * @return View index
     */
    private int getIndex() {
        // Slot is counted from the top card's position tag. Example: top card at position 3 and
        // loadedCount 5 gives slot 2; with no top card the slot equals loadedCount, so the first
        // card gets slot 0. Slots past the end of SCALES are clamped to its last entry.
        int index, tag;
        if (topCard != null)
            tag = (Integer) topCard.getTag(R.id.position);
        else
            tag = 0;
        index = loadedCount - tag;

        if (index >= SCALES.length)
            index = SCALES.length - 1;

        return index;
    }

    /**
     * Each card fills the layout minus half of cardMargin on each side and an eighth of it at top
     * and bottom; homePosition uses the same left and top offsets.
     */
    private RelativeLayout.LayoutParams createCardLayoutParams() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.leftMargin = cardMargin / 2;
        params.rightMargin = cardMargin / 2;
        params.topMargin = cardMargin / 8;
        params.bottomMargin = cardMargin / 8;

        return params;
    }


    /**
     * Reloads all cards in the stack.
     */
    private void loadCards() {

        // Called by onAnimationEnd after a dismissal; unlike refreshCards it places new cards
        // straight into their slots with no entry animation.
        RelativeLayout.LayoutParams params = createCardLayoutParams();
        // While there are still cards to load and
        // while the card stack still needs filling, do so
        while (loadedCount < adapter.getCount() &&
                getChildCount() < SCALES.length) {
            // Create and append the new view
            View v = adapter.getView(loadedCount, null, this);
            // When this runs from onAnimationEnd, topCard still points at the card just removed,
            // so the slot is counted from its position: removed top at 2 and loadedCount 6 gives
            // 4, clamped to 3.
            int index = getIndex();
            v.setScaleX(SCALES[index]);
            v.setScaleY(SCALES[index]);
            v.setTranslationY(TRANSLATIONS_Y[index]);
            v.setLayoutParams(params);
            // Index 0 puts the new card underneath all existing cards, since later children are
            // drawn on top.
            addView(v, 0);

            // Consuming every touch on the card keeps the gesture addressed to it, so this
            // layout's onInterceptTouchEvent keeps receiving the moves and can take the drag over.
            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
            loadedCount++;

            // A new card starts with the views in its R.id.card list hidden; only the top two
            // cards get them shown below.
            setInvisible(v);
        }

        // Make sure the top card is shown
        if (getChildCount() > 0) {
            // The last child becomes the draggable card, and the card just under it is revealed so
            // it is ready when the top one leaves.
            topCard = getChildAt(getChildCount() - 1);
            setVisible(topCard);

            if (getChildCount() > 1)
                setVisible(getChildAt(getChildCount() - 2));
        }

        // Assign draggable icons
        if (topCard != null) {
            // Looked up afresh for each new top card, so the fading acts on the card being
            // dragged.
            likeIcon = topCard.findViewById(R.id.ic_tapit_like);
            passIcon = topCard.findViewById(R.id.ic_tapit_pass);


            if (listener != null)
                listener.onTopCardChanged(topCard);
        }
    }


    /**
     * Adds new cards to the stack.
     */
    private void refreshCards() {
        // Builds the whole stack after reset and plays an entry animation instead of placing cards
        // directly.
        RelativeLayout.LayoutParams params = createCardLayoutParams();
        // While there are still cards to load and
        // while the card stack still needs filling, do so
        while (loadedCount < adapter.getCount() && getChildCount() < SCALES.length) {
            // Create and append the new view
            View v = adapter.getView(loadedCount, null, this);
            getIndex();
            v.setLayoutParams(params);
            // Cards stay GONE at full scale until their delayed slide-in makes them visible.
            v.setVisibility(GONE);
            addView(v, 0);

            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
            loadedCount++;
        }

        // Animate each card start positions
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            final View card = getChildAt(getChildCount() - i - 1);
            // Deeper cards start first: with four cards the bottom one starts at 0 ms, then 210
            // and 420, and the top card at 630 ms. Each slides in from the layout's right edge
            // over 420 ms.
            card.postDelayed(new Runnable() {
                @Override
                public void run() {
                    card.setTranslationX(getWidth());
                    card.setVisibility(VISIBLE);
                    card.animate().translationX(0).setDuration(420).start();

                    // position is the slot, 0 for the top card. With four cards the bottom one
                    // shrinks at once, the next after 210 ms and the top two after 420 ms;
                    // getChildCount is read when this runs, so cards added or removed meanwhile
                    // shift these cases.
                    int delay = 0;
                    if (position == getChildCount() - 1)
                        delay = 0;
                    else if (position == getChildCount() - 2)
                        delay = 210;
                    else
                        delay = 420;
                    card.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The top card stays at scale 1 and the one below ends at 0.95.
                            card.animate()
                                    .scaleX(SCALES[position])
                                    .scaleY(SCALES[position])
                                    .translationY(TRANSLATIONS_Y[position]).setDuration(420).start();


                        }
                    }, delay);
                }
            }, 210 * (getChildCount() - i - 1));
        }

        // Make sure the top card is shown
        if (getChildCount() > 0) {
            topCard = getChildAt(getChildCount() - 1);
            setVisible(topCard);

            if (getChildCount() > 1)
                setVisible(getChildAt(getChildCount() - 2));
        }

        // Assign draggable icons
        if (topCard != null) {
            likeIcon = topCard.findViewById(R.id.ic_tapit_like);
            passIcon = topCard.findViewById(R.id.ic_tapit_pass);


            if (listener != null)
                listener.onTopCardChanged(topCard);
        }
    }

    /**
     * Every card view must carry an ArrayList<View> under the R.id.card tag; it is looped over
     * with no null check, so a missing tag throws.
     */
    private void setInvisible(View v) {
        ArrayList<View> array = (ArrayList<View>) v.getTag(R.id.card);
        for (View view : array) {
            view.setVisibility(View.INVISIBLE);
        }

    }

    private void setVisible(View v) {
        // Same tag contract as setInvisible.
        ArrayList<View> array = (ArrayList<View>) v.getTag(R.id.card);
        for (View view : array) {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adds new cards to the stack.
     */
    public void appendCards() {

        // While there are still cards to load and
        // while the card stack still needs filling, do so
        RelativeLayout.LayoutParams params = createCardLayoutParams();
        // Only tops up the stack from loadedCount; unlike loadCards it leaves topCard, the icons
        // and the shown cards as they are, so new cards keep their R.id.card views hidden.
        while (loadedCount < adapter.getCount() &&
                getChildCount() < SCALES.length) {
            // Create and append the new view
            View v = adapter.getView(loadedCount, null, this);
            int index = getIndex();
            v.setScaleX(SCALES[index]);
            v.setScaleY(SCALES[index]);
            v.setTranslationY(TRANSLATIONS_Y[index]);
            v.setLayoutParams(params);
            addView(v, 0);

            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
            loadedCount++;

            setInvisible(v);
        }
    }


    /**
     * Calculates the distance between two points.
     *
     * @param x1 x value of point 1
     * @param y1 y value of point 1
     * @param x2 x value of point 2
     * @param y2 y value of point 2
     * @return distance
     */
    private int distance(float x1, float y1, float x2, float y2) {
        // Straight-line distance truncated to whole pixels; settleCard divides it to get animation
        // durations.
        return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /////////////////////////////////////////////////////
    // DATA OBSERVER
    /////////////////////////////////////////////////////

    private DataSetObserver dataObserver = new DataSetObserver() {
        // Any change or invalidation drops every card, loads from adapter position 0 again and
        // replays the entry animation.
        public void onChanged() {
            reset();
            refreshCards();
        }

        public void onInvalidated() {
            reset();
            refreshCards();
        }
    };

    /////////////////////////////////////////////////////
    // CARD CONTROL
    /////////////////////////////////////////////////////
    public void setCanSwipe(boolean canSwipe) {
        // Read at the next move or release; a dismissal already running is not affected.
        this.canSwipe = canSwipe;
    }

    /**
     * Throws the top card off to the right without a touch: it moves to one and a half widths
     * across and 100 px up, turning 12 degrees over 300 ms, and AnticipateInterpolator pulls it
     * back slightly first. Because this layout is the listener, onAnimationEnd then removes it and
     * loads the next card. canSwipe and lastSwipeTime are not consulted here.
     */
    public void swipeRight() {
        isDismissing = true;
        if (topCard != null)
            topCard.animate().x(getWidth() * 3 / 2).y(-100).rotation(12).setDuration(300).setInterpolator(new AnticipateInterpolator()).setListener(this);
        // Skips the last child, the top card; each other card moves from its slot to the one
        // above, so slot 2 goes from scale 0.9 to 0.95.
        for (int i = 0; i < getChildCount() - 1; i++) {

            // Calculate the index of the current child
            int index = getChildCount() - 1 - i;
            if (getChildAt(i) != null)
                getChildAt(i).animate()
                        .scaleX(SCALES[index - 1])
                        .scaleY(SCALES[index - 1])
                        .translationY(TRANSLATIONS_Y[index - 1])
                        .setDuration(300);
        }

        // Notified as the animation starts, with its 300 ms length.
        if (listener != null && topCard != null)
            listener.onCardSwipedRight((Integer) topCard.getTag(R.id.position), 300);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /////////////////////////////////////////////////////
    // TOUCH LOGIC
    /////////////////////////////////////////////////////
    /**
     * A touch at downY takes hold of the top card: any running card animation stops, and the tilt
     * direction is set. A grab on the lower half gives a factor from 0 to -1, and on the upper
     * half from 1 down to 0.5, so the card tilts opposite ways. Example with height 1000: downY
     * 750 gives -0.5, and downY 250 gives 0.875.
     */
    private void grabTopCard() {
        // Cancelling a running slide, return or throw lets the new grab start from wherever the
        // cards currently are.
        if (isAnimating)
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).animate().cancel();
            }

        // getHeight() / 2 is integer division, so for an odd height the midpoint is rounded down.
        if (downY >= topCard.getHeight() / 2)
            rotationFactor = -(downY - topCard.getHeight() / 2) / (topCard.getHeight() / 2); // move view top
        else
            rotationFactor = 1 - ((downY / topCard.getHeight()) / 2); // move view bottom
    }

    /**
     * Returns true, routing the rest of the gesture to onTouchEvent, once the finger has moved
     * past touch slop on either axis and the current point lies inside the top card's bounds
     * shifted by its translationY.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (topCard == null)
            return false;

        final int actionMasked = MotionEventCompat.getActionMasked(ev);

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // The first pointer of the gesture becomes the one that drags.
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                downY = ev.getY();
                downX = ev.getX();
                isDragging = false;
                grabTopCard();
                break;

            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(ev.getX() - downX);
                final float dy = Math.abs(ev.getY() - downY);

                // Touch slop should be calculated using ViewConfiguration
                // constants.
                if (dx > touchSlop || dy > touchSlop) {
                    // The bounds are tested only until a drag starts; after that isDragging stays
                    // set while the finger is beyond slop.
                    if (!isDragging) {
                        Rect dragArea = new Rect(
                                topCard.getLeft(),
                                (int) (topCard.getTop() + topCard.getTranslationY()),
                                topCard.getRight(),
                                (int) (topCard.getBottom() + topCard.getTranslationY()));


                        isDragging = dragArea.contains((int) ev.getX(), (int) ev.getY());
                    }
                } else {
                    // Falling back within slop of the down point clears the claim again.
                    isDragging = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                // The tracker is only reset here, never fed; velocity samples come from
                // onTouchEvent.
                velocityTracker.clear();
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        // Recorded for every event so that the first move handled in onTouchEvent is measured from
        // the last point seen here.
        lastX = ev.getX();
        lastY = ev.getY();
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!isDragging || topCard == null)
            return super.onTouchEvent(ev);

        final int actionMasked = MotionEventCompat.getActionMasked(ev);

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:

                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                downX = ev.getX();
                downY = ev.getY();
                grabTopCard();

                lastX = downX;
                lastY = downY;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                break;

            case MotionEvent.ACTION_MOVE:
                // Only the pointer recorded at down moves the card; if it is no longer in the
                // event, the event is refused.
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
                        activePointerId);
                if (pointerIndex < 0)
                    return false;

                // While a return or throw animation runs, moves are dropped so the drag cannot
                // fight it.
                if (isAnimating)
                    return false;

                final float x = MotionEventCompat.getX(ev, pointerIndex);
                final float y = MotionEventCompat.getY(ev, pointerIndex);

                // Offset of the card from its rest position; homePosition must already be set by
                // onLayout.
                float cardX = topCard.getX() - homePosition.homeX;
                float cardY = topCard.getY() - homePosition.homeY;

                // Drag progress from 0 to 1: the larger axis offset over half the card width.
                // Example: width 800, card 200 px right and 50 px up gives 200 / 400 = 0.5.
                float dragFraction = Math.max(Math.abs(cardX), Math.abs(cardY));
                dragFraction = Math.min(dragFraction, topCard.getWidth() / 2);
                dragFraction /= (topCard.getWidth() / 2);

                // Same scale from the horizontal offset only, so a vertical drag does not light an
                // icon.
                float rawDragFraction = Math.abs(cardX);
                rawDragFraction = Math.min(rawDragFraction, topCard.getWidth() / 2);
                rawDragFraction /= (topCard.getWidth() / 2);

                // Tilt grows with horizontal offset and takes its sign from rotationFactor; it
                // uses the offset before this move is applied. Example: offset 200 of width 800
                // with factor -0.5 gives 18 × 0.25 × -0.5 = -2.25 degrees.
                rotation = (18 * (cardX / topCard.getWidth())) * rotationFactor;

                // The card follows the finger by the change since the previous event, not by the
                // offset from the down point.
                topCard.setX(topCard.getX() + x - lastX);
                topCard.setY(topCard.getY() + y - lastY);
                topCard.setRotation(rotation);


                // A card right of home shows the like icon and hides pass; at or left of home the
                // reverse.
                if (canSwipe && likeIcon != null && passIcon != null) {
                    if (cardX > 0) {
                        likeIcon.setAlpha(rawDragFraction);
                        if (passIcon.getAlpha() > 0)
                            passIcon.setAlpha(0);
                    } else {
                        if (likeIcon.getAlpha() > 0)
                            likeIcon.setAlpha(0);
                        passIcon.setAlpha(rawDragFraction);
                    }
                }


                // Cards behind the top one blend between their slot and the next one up; at
                // dragFraction 0.5 the card in slot 2 gets scale 0.9 + (0.95 - 0.9) × 0.5 = 0.925.
                // index starts at 1 here, so index - 1 stays in range.
                for (int i = 0; i < getChildCount() - 1; i++) {
                    View child = getChildAt(i);
                    if (child != null) {
                        int index = getChildCount() - 1 - i;
                        child.setScaleX(SCALES[index] + ((SCALES[index - 1] - SCALES[index]) * dragFraction));
                        child.setScaleY(SCALES[index] + ((SCALES[index - 1] - SCALES[index]) * dragFraction));
                        child.setTranslationY(TRANSLATIONS_Y[index] + ((TRANSLATIONS_Y[index - 1] - TRANSLATIONS_Y[index]) * dragFraction));
                    }
                }

                lastX = x;
                lastY = y;

                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                final int pointerIndex2 = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex2);

                // A lift settles the card only when no dismissal is under way, and only if the
                // lifting pointer is the dragging one or no animation is running.
                if (!isDismissing && (pointerId == activePointerId || !isAnimating)) {
                    settleCard(ev);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            default:

                break;

        }

        return true;
    }


    /**
     * A dismissal needs canSwipe, lastSwipeTime below the current time, and either a horizontal
     * offset beyond half the card width or a fling faster than 3000 px/s in the direction of that
     * offset; otherwise the card springs back.
     */
    private void settleCard(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        // Units of 1000 give pixels per second, capped at the device's maximum fling velocity.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

        // Read before the pointer id is cleared on the next line.
        final float xVelocity = VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        boolean fastRight = topCard.getX() > homePosition.homeX && xVelocity > 3000;
        boolean fastLeft = topCard.getX() < homePosition.homeX && xVelocity < -3000;
        if (canSwipe && (topCard.getX() - homePosition.homeX > topCard.getWidth() / 2 || fastRight) && lastSwipeTime < System.currentTimeMillis()) {
            isDismissing = true;

            // The card keeps its tilt as it flies: getSwipeTargetY shifts its end y from the last
            // rotation.
            float targetY = getSwipeTargetY(getWidth());
            // Aims one getRotationWidthOffset past the layout's right edge.
            float x_cpy = getWidth() + getRotationWidthOffset();
            // Duration is a quarter of the travel in ms, so 1000 px takes 250 ms; faster than 6000
            // px/s it is a sixth, 166 ms.
            int duration = distance(topCard.getX(), topCard.getY(), x_cpy, targetY) / 4;
            if (xVelocity > 6000)
                duration = distance(topCard.getX(), topCard.getY(), x_cpy, targetY) / 6;
            // With this layout as listener, onAnimationEnd removes the card because isDismissing
            // is set.
            topCard.animate().x(x_cpy)
                    .y(targetY)
                    .setDuration(duration).setInterpolator(new DecelerateInterpolator()).setListener(this);

            // The remaining cards move up one slot in the same time as the throw.
            for (int i = 0; i < getChildCount() - 1; i++) {
                int index = getChildCount() - 1 - i;
                getChildAt(i).animate()
                        .scaleX(SCALES[index - 1])
                        .scaleY(SCALES[index - 1])
                        .translationY(TRANSLATIONS_Y[index - 1])
                        .setDuration(duration);

            }

            // Told at the start, with the throw's duration, so a listener can time its own work to
            // it.
            if (listener != null && topCard != null)
                listener.onCardSwipedRight((Integer) topCard.getTag(R.id.position), duration);

            cardsInteractive = false;

        } else if (canSwipe && (topCard.getX() - homePosition.homeX < -topCard.getWidth() / 2 || fastLeft) && lastSwipeTime < System.currentTimeMillis()) {

            isDismissing = true;
            // A negative target x selects the left branch of getSwipeTargetY.
            float targetY = getSwipeTargetY(-topCard.getWidth());
            // Aims one getRotationWidthOffset beyond a full card width left of 0.
            float x_cpy = -topCard.getWidth() - getRotationWidthOffset();
            int duration = distance(topCard.getX(), topCard.getY(), x_cpy, targetY) / 4;
            if (xVelocity < -6000)
                duration = distance(topCard.getX(), topCard.getY(), x_cpy, targetY) / 6;


            topCard.animate().x(x_cpy)
                    .y(targetY)
                    .setDuration(duration).setInterpolator(new DecelerateInterpolator()).setListener(this);

            for (int i = 0; i < getChildCount() - 1; i++) {
                int index = getChildCount() - 1 - i;
                getChildAt(i).animate()
                        .translationY(TRANSLATIONS_Y[index - 1])
                        .scaleX(SCALES[index - 1])
                        .scaleY(SCALES[index - 1])
                        .setDuration(duration);
            }

            if (listener != null && topCard != null)
                listener.onCardSwipedLeft((Integer) topCard.getTag(R.id.position), duration);

            cardsInteractive = false;

        } else {
            // Spring back: duration is twice the distance home, clamped to 200–500 ms; 60 px gives
            // 200 ms and 180 px gives 360 ms.
            isDismissing = false;
            int duration = 2 * distance(topCard.getX(), topCard.getY(),
                    homePosition.homeX,
                    homePosition.homeY);
            if (duration > 500)
                duration = 500;
            else if (duration < 200)
                duration = 200;
            // OvershootInterpolator lets the card pass home slightly before settling, while
            // rotation returns to 0.
            topCard.animate().x(homePosition.homeX)
                    .y(homePosition.homeY)
                    .setStartDelay(0)
                    .rotation(0).setDuration(duration).setInterpolator(new OvershootInterpolator()).setListener(this);

            if (canSwipe && likeIcon != null && passIcon != null) {
                passIcon.animate().alpha(0).setDuration(duration);
                likeIcon.animate().alpha(0).setDuration(duration);
            }
            // Cards behind go back to their own slots.
            for (int i = 0; i < getChildCount() - 1; i++) {
                int index = getChildCount() - 1 - i;
                getChildAt(i).animate()
                        .scaleX(SCALES[index])
                        .scaleY(SCALES[index])
                        .translationY(TRANSLATIONS_Y[index])
                        .setStartDelay(0)
                        .setDuration(200);
            }
            // The gesture stays marked as a drag after a return; the next down seen by
            // onInterceptTouchEvent clears it.
            isDragging = true;
            // Clears this gesture's samples so they do not count toward the next fling.
            velocityTracker.clear();
        }

    }

    /**
     * Right throws move y by rotation × getHeight() / 100 and left throws by the negative;
     * getHeight() / 100 is integer division, so a height of 1250 gives 12 per degree and rotation
     * -2.25 makes a right throw end 27 px higher.
     */
    private float getSwipeTargetY(int targetX) {
        float[] x = new float[]{homePosition.homeX, topCard.getX()};
        float[] y = new float[]{homePosition.homeY, topCard.getY()};
        // Calculate the end y coordinate
        float y_cpy;
        if (targetX > 0)
            y_cpy = y[1] + (getHeight() / 100 * rotation);

        else
            y_cpy = y[1] - (getHeight() / 100 * rotation);

        return y_cpy;
    }

    /**
     * Extra width a card tilted 25 degrees could need: width / cos 25° minus width, about 10.3
     * percent, so width 800 adds about 82.7 px to the throw target.
     */
    private float getRotationWidthOffset() {
        return (float) ((topCard.getWidth() / Math.cos(Math.toRadians(25))) - topCard.getWidth());
    }

    /////////////////////////////////////////////////////
    // LAYOUT LOGIC
    /////////////////////////////////////////////////////

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Fixed at the first layout with children and not updated later; it equals the card
        // margins, so a resting card sits at (cardMargin / 2, cardMargin / 8).
        if (getChildCount() > 0 && homePosition == null)
            homePosition = new HomePosition(cardMargin / 2, cardMargin / 8);

    }

    /////////////////////////////////////////////////////
    // ANIMATION LOGIC
    /////////////////////////////////////////////////////

    @Override
    public void onAnimationStart(Animator animation) {
        // Only animators given this layout as listener report here; in the shown code those are
        // the top card's throw and return animations.
        isAnimating = true;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Bring in the next card once swiped card has been pushed off the screen
        if (isDismissing) {
            // After a throw the card is dropped and loadCards refills the stack, picks the new top
            // card and tells the listener; a return skips this because isDismissing is false.
            removeView(topCard);
            loadCards();
            isDismissing = false;
        }
        // Cleared after the refill so moves on the new top card are accepted again.
        isAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

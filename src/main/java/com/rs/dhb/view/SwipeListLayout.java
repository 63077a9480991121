/*
 * A FrameLayout that slides its top child sideways to reveal an action child underneath. onLayout
 * pins the action to the right edge. Both touch hooks feed handle(), which records the down point,
 * decides on a horizontal drag, moves the row through setOffset and settles it open or closed on
 * release. All state lives in a few fields that are reset on each down and by setScroll.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A swipe-to-delete row: child 0 is the delete action, kept at the right edge behind; child 1 is
 * the row on top. While scrolling is on, a horizontal swipe slides the row left to show the
 * action, or back right to hide it; taps and vertical moves reach the row's views as usual.
 */
public class SwipeListLayout extends FrameLayout {

    private final int touchSlop;
    private boolean scroll = true;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * The row's translation when the finger went down, so a drag that starts on an open row
     * continues from -actionWidth.
     */
    private float startOffset;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Turns swiping on or off; either way the row starts closed, as on each bind. */
    public void setScroll(boolean scroll) {
        this.scroll = scroll;
        dragging = false;
        setOffset(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View action = getChildAt(0);
            int r = getWidth() - getPaddingRight();
            // FrameLayout places the action at the left. It is moved so its right edge meets the
            // padding, and its vertical bounds are kept.
            action.layout(r - action.getMeasuredWidth(), action.getTop(), r, action.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handle(ev);
        // Once a horizontal drag is found, the move is taken from the row's children, which get a
        // cancel, and later events come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handle(ev);
        // Claims the gesture when swiping is on even if no child took the down, so that later
        // moves still arrive here.
        return scroll || dragging;
    }

    private void handle(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = row() == null ? 0 : row().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only past the touch slop and only when the movement is more
                // horizontal than vertical, so vertical moves stay with a scrolling parent.
                if (!dragging && scroll && row() != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        // Keeps the parent list from intercepting and scrolling while the row is
                        // being dragged.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    setOffset(startOffset + dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Settles open past half of the action's width, closed otherwise.
                    setOffset(-row().getTranslationX() > actionWidth() / 2f ? -actionWidth() : 0);
                }
                dragging = false;
                break;
            default:
                break;
        }
    }

    /** Moves the row by offset, kept between the action's width to the left and 0. */
    private void setOffset(float offset) {
        View row = row();
        if (row != null) {
            // Example: with an action 120 wide, an offset of -200 becomes -120 and +30 becomes 0.
            row.setTranslationX(Math.max(-actionWidth(), Math.min(0, offset)));
        }
    }

    private View row() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int actionWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }
}

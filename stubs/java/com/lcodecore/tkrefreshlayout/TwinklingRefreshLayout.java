package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * STAND-IN for the pull-to-refresh layout of the tkrefreshlayout library (not served): a
 * FrameLayout around one content view. When the content can't scroll up any further, a downward
 * pull slides it down and shows the header above it, reporting the pulled fraction of the
 * header's height; released past the header it holds there and starts the refresh until
 * {@link #finishRefreshing()} ends it. No load-more.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final int headerHeight;
    private final int touchSlop;
    private View header;
    private RefreshListenerAdapter listener;
    private float downX;
    private float downY;
    private float pulled;
    private boolean pulling;
    private boolean refreshing;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** This stand-in has no load-more, so there is nothing to turn on or off. */
    public void setEnableLoadmore(boolean enable) {
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Ends the refresh: the content goes back up and the header hides. */
    public void finishRefreshing() {
        refreshing = false;
        pulling = false;
        // Snaps back at once, whereas the library animates the content and header back up.
        setPulled(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handle(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handle(ev);
        return true;
    }

    private void handle(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                if (!pulling && !refreshing && content != null && dy > touchSlop
                        && dy > Math.abs(ev.getX() - downX) && !content.canScrollVertically(-1)) {
                    pulling = true;
                }
                if (pulling) {
                    setPulled(Math.max(0, Math.min(dy, 2 * headerHeight)));
                    if (listener != null) {
                        listener.onPullingDown(this, pulled / headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (pulled >= headerHeight) {
                        refreshing = true;
                        // Jumps straight to the header's height, whereas the library animates the
                        // content there.
                        setPulled(headerHeight);
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else {
                        setPulled(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setPulled(float distance) {
        pulled = distance;
        View content = content();
        if (content != null) {
            content.setTranslationY(distance);
        }
        if (header != null) {
            header.setVisibility(distance > 0 ? VISIBLE : GONE);
            header.setTranslationY(distance - headerHeight);
            if (header instanceof SinaRefreshView) {
                ((SinaRefreshView) header).show(refreshing, distance / headerHeight);
            }
        }
    }

    /** The wrapped view: the first child that is not the header. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }
}

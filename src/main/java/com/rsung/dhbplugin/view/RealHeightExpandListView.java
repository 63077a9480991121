/*
 * An ExpandableListView that measures the full height of its content, so it can sit inside a
 * scrolling layout.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Desp:按全部内容高度测量的ExpandableListView,可放在滚动布局中
 */
public class RealHeightExpandListView extends ExpandableListView {

    public RealHeightExpandListView(Context context) {
        super(context);
    }

    public RealHeightExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the largest usable size is MAX_VALUE
        // >> 2. AT_MOST with it lets every row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

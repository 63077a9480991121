package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * STAND-IN for the refresh header of the tkrefreshlayout library (not served): a line of text
 * telling how far the pull is (下拉刷新, 释放刷新) and when the refresh runs (正在刷新).
 */
public class SinaRefreshView extends TextView {

    /**
     * Only text here, whereas the library's header also shows an arrow and a progress spinner.
     */
    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }

    /** Called by the layout as the pull moves; fraction is the pulled part of the header's height. */
    public void show(boolean refreshing, float fraction) {
        setText(refreshing ? "正在刷新" : fraction >= 1 ? "释放刷新" : "下拉刷新");
    }
}

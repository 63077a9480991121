/*
 * Sets a ListView's height to the total of all its rows plus dividers, found by building and
 * measuring every row from the adapter at screen width.
 */
package com.rs.dhb.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rs.dhb.base.app.AppNavigator;

/**
 * Desp:ListView相关操作封装
 */
public class ListViewUtils {

    /**
     * Desp:动态设置ListView的高度
     */
    public static void setListViewHeight(ListView listView) {

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter, the layout is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Rows are built without a recycled view, so every row is created anew on each call.
            View listItem = listAdapter.getView(i, null, listView);

            // Width is fixed to AppNavigator.screenWidth, which must be set beforehand. The
            // unspecified height lets each row report its natural height.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(AppNavigator.screenWidth, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
            listItem.measure(widthMeasureSpec, heightMeasureSpec);
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }

        // Requires existing layout params. setLayoutParams requests a new layout.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows. Example: 3 rows of 100 px with a 2 px
        // divider give 304. An empty adapter gives 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);
    }

}

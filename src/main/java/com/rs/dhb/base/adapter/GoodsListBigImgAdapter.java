/*
 * Declares only the nested callback interface. The outer class has no state or behaviour of its
 * own.
 */
package com.rs.dhb.base.adapter;

import android.view.View;

/**
 * Holder of the callback type that list adapters report row actions through.
 */
public class GoodsListBigImgAdapter {

    /**
     * A row action: its code, the group it happened in, its payload and the view, if any.
     */
    public interface ActionCallback {
        void onAction(int action, int groupPosition, Object obj, View v);
    }
}

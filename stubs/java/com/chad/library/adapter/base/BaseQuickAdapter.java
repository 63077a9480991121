package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the quick adapter library's BaseQuickAdapter (not served). A list adapter over
 * {@code data}: every row inflates {@code layoutResId}, is wrapped in a {@link BaseViewHolder}
 * carrying its position, and is bound by {@link #convert}. A row that the list hands back is
 * bound again for another item, as the library recycles its rows.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends BaseAdapter {

    private final int layoutResId;
    private final List<T> data;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one item to its row.
     */
    protected abstract void convert(K helper, T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // A new plain BaseViewHolder is made on every bind and cast to K, whereas the library, a
        // RecyclerView adapter, makes one K per row and reuses it.
        K helper = (K) new BaseViewHolder(row, position);
        convert(helper, getItem(position));
        return row;
    }
}

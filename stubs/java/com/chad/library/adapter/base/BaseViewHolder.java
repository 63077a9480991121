package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * STAND-IN for the quick adapter library's BaseViewHolder (not served): one row's views, looked
 * up by id once, and the row's position.
 */
public class BaseViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;
    private final int position;

    public BaseViewHolder(View itemView, int position) {
        this.itemView = itemView;
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    /**
     * Shows the view (VISIBLE) or hides it (GONE).
     */
    public BaseViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Sets an ImageView's image from a drawable resource.
     */
    public BaseViewHolder setImageResource(int id, int drawableRes) {
        ImageView view = getView(id);
        view.setImageResource(drawableRes);
        return this;
    }

    /**
     * Fixed when the holder is made, unlike RecyclerView's getLayoutPosition, which follows the
     * item as it moves.
     */
    public int getLayoutPosition() {
        return position;
    }
}

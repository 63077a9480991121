/*
 * Feeds an ExpandableListView from a list of GoodsOrder. Each order is a group, and the entries
 * its getOption_data() returns are that group's children. Group rows show the goods name and, when
 * it has one, the picture in a SimpleDraweeView. Child rows show only the option name. Rows are
 * reused through convertView, and no child can be selected, so the list only displays data.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.shoppingcar.model.OCartResult.OCartoption;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;
import com.rs.rc2004.com.R;

import java.util.List;

/**
 * Goods no longer on sale: a group per goods (失效 mark, picture, name) with its options as
 * children.
 */
public class CartInvalidAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * The list passed in is kept as is, not copied, and every adapter call indexes into it.
     * Changes made to it show up after notifyDataSetChanged.
     */
    private final List<GoodsOrder> orders;

    public CartInvalidAdapter(Context context, List<GoodsOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return orders.get(groupPosition).getOption_data().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orders.get(groupPosition).getOption_data().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions. Because hasStableIds returns false, the list does not depend on
        // them to follow rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A non-null convertView is a row with this same layout that the list reuses. A new row is
        // inflated against parent but not attached to it, because the list attaches rows itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_invalid_group, parent, false);
        }
        GoodsOrder order = orders.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.cart_invalid_name)).setText(order.getGoods_name());
        SimpleDraweeView imgV = (SimpleDraweeView) convertView.findViewById(R.id.cart_invalid_img);
        // A null picture URL is skipped instead of being passed to Uri.parse.
        if (order.getGoods_picture() != null) {
            imgV.setImageURI(Uri.parse(order.getGoods_picture()));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_invalid_child, parent, false);
        }
        OCartoption option = orders.get(groupPosition).getOption_data().get(childPosition);
        ((TextView) convertView.findViewById(R.id.cart_invalid_option)).setText(option.getOptions_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so clicks on option rows do nothing.
        return false;
    }
}

/*
 * Lists contact services, one row per ServiceListModel, reusing each inflated row and its
 * ButterKnife-bound holder through the view tag. Each bind shows the service name and number, an
 * icon chosen by service type, and a divider on every row except the last. A click on the row
 * opens QQ for the type "个人QQ" or places a call for "电话", both with the service number.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.me.bean.ServiceListModel;
import com.rs.rc2004.com.R;
import com.rsung.dhbplugin.common.ContactUtils;

import java.util.List;

public class ContactProviderAdapter extends BaseAdapter {

    private Context             context;
    private List<ServiceListModel> services;
    private                boolean enabled = true;

    public ContactProviderAdapter(List<ServiceListModel> services, Context context) {
        this.services = services;
        this.context = context;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the layout params of the root in the row layout are
            // not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_contact_provider, null);
            holder = new ViewHolder(view);
            // The holder rides on the view tag, so a recycled row skips both inflation and view
            // lookup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ServiceListModel service = services.get(position);
        holder.tvType.setText(service.getService_name());
        holder.tvphone.setText(service.getService_number());
        // Only the last row hides its divider.
        holder.layLine.setVisibility(position == services.size() - 1 ? View.GONE : View.VISIBLE);
        // "电话" also highlights the number, and any type containing "QQ" gets the QQ icon. Other
        // types show no icon.
        holder.tvphone.setTextColor(context.getResources().getColor(R.color.text_gray));
        // The gray set just before is a reset, since a recycled row may still carry the orange of
        // an earlier phone entry.
        if(service.getService_type().equals("电话")){
            holder.ivType.setImageDrawable(context.getResources().getDrawable(R.drawable.dh_gray));
            holder.tvphone.setTextColor(Color.parseColor("#fe4600"));
        }else  if(service.getService_type().contains("QQ")){
            holder.ivType.setImageDrawable(context.getResources().getDrawable(R.drawable.qq_gray));
        }else  if(service.getService_type().equals("微信")){
            holder.ivType.setImageDrawable(context.getResources().getDrawable(R.drawable.wechat_gray));
        }else  if(service.getService_type().equals("旺旺")){
            holder.ivType.setImageDrawable(context.getResources().getDrawable(R.drawable.ww_gray));
        }else {
            // Clearing the icon keeps a recycled row from showing the previous row's icon.
            holder.ivType.setImageDrawable(null);
        }

        // Each bind replaces the previous listener; only the exact type "个人QQ" opens QQ, so other
        // QQ types get the icon but no action, and types other than these two do nothing on click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(service.getService_type().equals("个人QQ")){
                  ContactUtils.openQQ(context, service.getService_number());
                }else if(service.getService_type().equals("电话")){
                    ContactUtils.callPhone(context, service.getService_number());
                }
            }
        });
        return view;
    }

    /**
     * Its fields are filled by the generated ViewBinding when ButterKnife.bind runs in the
     * constructor.
     */
    class ViewHolder {
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_phone)
        TextView tvphone;
        @BindView(R.id.line)
        RelativeLayout layLine;
        @BindView(R.id.iv_type)
        ImageView ivType;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

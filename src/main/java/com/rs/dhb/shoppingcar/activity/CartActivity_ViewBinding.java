/*
 * ButterKnife view binding for CartActivity. The constructor finds each required view by id in the
 * source view and assigns it to the matching activity field, and unbind sets every one of those
 * fields back to null. Bind after setContentView so the views exist, and unbind when the views are
 * torn down. The fields are null before binding and after unbinding.
 */
package com.rs.dhb.shoppingcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rs.rc2004.com.R;

/**
 * Binds CartActivity's fields to the views of activity_cart and clears them again.
 */
public class CartActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value is how unbind detects a second call.
   */
  private CartActivity target;

  /**
   * ButterKnife.bind(activity) passes the window's decor view as source. Each lookup throws if
   * the id is missing or the view has another type.
   */
  @UiThread
  public CartActivity_ViewBinding(CartActivity target, View source) {
    this.target = target;

    // The string names the field in the exception message when the lookup fails, so the error says
    // which binding broke.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.shoppingcar_back, "field 'backBtn'", ImageButton.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editBtn'", TextView.class);
    target.selectBtn = Utils.findRequiredViewAsType(source, R.id.select, "field 'selectBtn'", ImageButton.class);
    target.collectBtn = Utils.findRequiredViewAsType(source, R.id.sc_layout, "field 'collectBtn'", LinearLayout.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.shoppingcar_title, "field 'titleV'", TextView.class);
    target.selectInfoV = Utils.findRequiredViewAsType(source, R.id.totle_goods, "field 'selectInfoV'", TextView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceV'", TextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'submitBtn'", Button.class);
    // A new field needs a matching id in activity_cart and a matching null assignment in unbind;
    // otherwise the activity keeps the view after unbinding.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ExpandableListView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'noDataLayout'", LinearLayout.class);
    target.choiseBtn = Utils.findRequiredViewAsType(source, R.id.btn_choise, "field 'choiseBtn'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.shBtn = Utils.findRequiredViewAsType(source, R.id.show_hint, "field 'shBtn'", TextView.class);
    // The view with this id must really be a TwinklingRefreshLayout in the layout, or the type
    // check throws here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.crtTitleLayout = Utils.findRequiredViewAsType(source, R.id.crt_title_layout, "field 'crtTitleLayout'", LinearLayout.class);
    target.crtTitleSelectLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'crtTitleSelectLayout'", RelativeLayout.class);
    target.titleNameV = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'titleNameV'", TextView.class);
    target.titleSelectBtn = Utils.findRequiredViewAsType(source, R.id.g_select, "field 'titleSelectBtn'", ImageButton.class);
    target.priceInfoLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceInfoLayout'", RelativeLayout.class);
    target.titlePriceInfoV = Utils.findRequiredViewAsType(source, R.id.price_info, "field 'titlePriceInfoV'", TextView.class);
    target.toListBtn = Utils.findRequiredViewAsType(source, R.id.list_button, "field 'toListBtn'", TextView.class);
    target.submitLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'submitLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so that the field can be cleared before the activity's fields are
    // reset.
    CartActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above and throws.
    this.target = null;

    // Nulling each field drops the activity's references to its views, so they can be
    // garbage-collected along with the old view tree.
    target.backBtn = null;
    target.editBtn = null;
    target.selectBtn = null;
    target.collectBtn = null;
    target.titleV = null;
    target.selectInfoV = null;
    target.priceV = null;
    target.submitBtn = null;
    target.listView = null;
    target.noDataLayout = null;
    target.choiseBtn = null;
    target.rlRoot = null;
    target.shBtn = null;
    target.refreshLayout = null;
    target.crtTitleLayout = null;
    target.crtTitleSelectLayout = null;
    target.titleNameV = null;
    target.titleSelectBtn = null;
    target.priceInfoLayout = null;
    target.titlePriceInfoV = null;
    target.toListBtn = null;
    target.submitLayout = null;
  }
}

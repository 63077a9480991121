/*
 * Connects one cart child row's views to a ChildHolder: the constructor looks up each view by id
 * in the row and stores it, cast to its type, in the holder's fields, and unbind clears them
 * again.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.view.InputView;
import com.rs.dhb.view.SwipeListLayout;
import com.rs.rc2004.com.R;

public class CartNewAdapter$ChildHolder_ViewBinding implements Unbinder {
  private CartNewAdapter.ChildHolder target;

  /**
   * Each lookup throws if the id is missing from the row layout or the view has another type; the
   * quoted field name is used in that error message.
   */
  @UiThread
  public CartNewAdapter$ChildHolder_ViewBinding(CartNewAdapter.ChildHolder target, View source) {
    this.target = target;

    target.swplLayout = Utils.findRequiredViewAsType(source, R.id.sll_main, "field 'swplLayout'", SwipeListLayout.class);
    target.delBtn = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'delBtn'", TextView.class);
    target.selBtn = Utils.findRequiredViewAsType(source, R.id.select, "field 'selBtn'", ImageButton.class);
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsV'", TextView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name_v, "field 'nameV'", TextView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.priceV, "field 'priceV'", TextView.class);
    target.unitV = Utils.findRequiredViewAsType(source, R.id.unitV, "field 'unitV'", TextView.class);
    target.oldPriceV = Utils.findRequiredViewAsType(source, R.id.oldpriceV, "field 'oldPriceV'", TextView.class);
    target.orderUnitV = Utils.findRequiredViewAsType(source, R.id.order_unit, "field 'orderUnitV'", TextView.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputV'", InputView.class);
  }

  /**
   * Clears target before nulling the fields, so a second call throws IllegalStateException instead
   * of running twice; overriding subclasses must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    CartNewAdapter.ChildHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swplLayout = null;
    target.delBtn = null;
    target.selBtn = null;
    target.tipsV = null;
    target.nameV = null;
    target.priceV = null;
    target.unitV = null;
    target.oldPriceV = null;
    target.orderUnitV = null;
    target.inputV = null;
  }
}

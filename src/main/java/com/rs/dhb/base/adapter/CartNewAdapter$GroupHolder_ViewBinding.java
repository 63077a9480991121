/*
 * Connects one cart group row's views to a GroupHolder. The constructor looks up each view by id
 * in the row and stores it in the holder's matching field, cast to the declared type. unbind
 * clears those fields and the stored target, so each binding can be released only once. Besides
 * the goods views, the bound views include the collaborator header container (group_layout) and
 * the promotion container (promotion_layout). CartNewAdapter fills these two at runtime rather
 * than through fields.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.SwipeListLayout;
import com.rs.rc2004.com.R;

public class CartNewAdapter$GroupHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled by the constructor; it is set to null by unbind, which marks
   * the binding as released.
   */
  private CartNewAdapter.GroupHolder target;

  /**
   * Lookups throw if an id is missing from the row layout or the view has another type, so the
   * group layout must contain every id listed here.
   */
  @UiThread
  public CartNewAdapter$GroupHolder_ViewBinding(CartNewAdapter.GroupHolder target, View source) {
    this.target = target;

    target.selBtn = Utils.findRequiredViewAsType(source, R.id.select, "field 'selBtn'", ImageButton.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.my_image_view, "field 'imgV'", SimpleDraweeView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.gds_name, "field 'nameV'", TextView.class);
    target.cvsInfoV = Utils.findRequiredViewAsType(source, R.id.sub_info, "field 'cvsInfoV'", TextView.class);
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsV'", TextView.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.priceV, "field 'priceV'", TextView.class);
    target.unitV = Utils.findRequiredViewAsType(source, R.id.unitV, "field 'unitV'", TextView.class);
    target.oldPriceV = Utils.findRequiredViewAsType(source, R.id.oldpriceV, "field 'oldPriceV'", TextView.class);
    target.orderUnitV = Utils.findRequiredViewAsType(source, R.id.order_unit, "field 'orderUnitV'", TextView.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputV'", InputView.class);
    target.swplLayout = Utils.findRequiredViewAsType(source, R.id.sll_main, "field 'swplLayout'", SwipeListLayout.class);
    target.delBtn = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'delBtn'", TextView.class);
    target.hidLayout = Utils.findRequiredViewAsType(source, R.id.h_layout, "field 'hidLayout'", LinearLayout.class);
    target.hNumV = Utils.findRequiredViewAsType(source, R.id.h_num, "field 'hNumV'", TextView.class);
    target.hPriceV = Utils.findRequiredViewAsType(source, R.id.h_price, "field 'hPriceV'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", LinearLayout.class);
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'groupLayout'", LinearLayout.class);
    target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.promotion_layout, "field 'promotionLayout'", LinearLayout.class);
  }

  /**
   * Nulls target before the fields, so calling unbind a second time throws IllegalStateException;
   * overriding subclasses must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    CartNewAdapter.GroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selBtn = null;
    target.imgV = null;
    target.nameV = null;
    target.cvsInfoV = null;
    target.tipsV = null;
    target.inputLayout = null;
    target.priceV = null;
    target.unitV = null;
    target.oldPriceV = null;
    target.orderUnitV = null;
    target.inputV = null;
    target.swplLayout = null;
    target.delBtn = null;
    target.hidLayout = null;
    target.hNumV = null;
    target.hPriceV = null;
    target.contentLayout = null;
    target.groupLayout = null;
    target.promotionLayout = null;
  }
}

/*
 * Connects MeFragment's view fields to views in its inflated layout and later releases them. The
 * constructor looks up each view by id in the given root and assigns it straight into the
 * fragment's package-visible fields, so the ids, field names and types here must match the
 * @BindView declarations. unbind nulls the same fields and drops the target, so each instance
 * binds and releases once.
 */
package com.rs.dhb.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.rc2004.com.R;

/**
 * Holds the fragment only between construction and unbind; a null value marks the binding as
 * already cleared.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Runs on the UI thread; source must be the layout root that contains every id looked up below.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is absent from source or its
    // view is not of the given class, so a layout change that drops or retypes one of these views
    // fails here at bind time rather than as a null later.
    target.mMeSansu = Utils.findRequiredViewAsType(source, R.id.me_sansu, "field 'mMeSansu'", TextView.class);
    target.mTvDiscountsCount = Utils.findRequiredViewAsType(source, R.id.tv_discounts_count, "field 'mTvDiscountsCount'", TextView.class);
    target.mRlMeDiscounts = Utils.findRequiredViewAsType(source, R.id.rl_me_discounts, "field 'mRlMeDiscounts'", RelativeLayout.class);
    target.mRlMeDiscountsInvite = Utils.findRequiredViewAsType(source, R.id.rl_me_discounts_invite, "field 'mRlMeDiscountsInvite'", RelativeLayout.class);
    target.mIvShop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'mIvShop'", ImageView.class);
    target.mShopLine = Utils.findRequiredViewAsType(source, R.id.line_shop, "field 'mShopLine'", RelativeLayout.class);
    target.returnGoodsBtn = Utils.findRequiredViewAsType(source, R.id.me_return_goods_list_btn, "field 'returnGoodsBtn'", Button.class);
    target.rlSansu = Utils.findRequiredViewAsType(source, R.id.rl_me_sansu, "field 'rlSansu'", RelativeLayout.class);
    target.mTvSsLine = Utils.findRequiredViewAsType(source, R.id.iv_sansu_line, "field 'mTvSsLine'", TextView.class);
    target.meLayout = Utils.findRequiredViewAsType(source, R.id.me_info_layout, "field 'meLayout'", RelativeLayout.class);
    target.comInfoLayout = Utils.findRequiredViewAsType(source, R.id.com_info_layout, "field 'comInfoLayout'", RelativeLayout.class);
    target.recvAddrLayout = Utils.findRequiredViewAsType(source, R.id.me_recv_addr_layout, "field 'recvAddrLayout'", RelativeLayout.class);
    target.mePayLayout = Utils.findRequiredViewAsType(source, R.id.me_pay, "field 'mePayLayout'", RelativeLayout.class);
    target.mePayLine = Utils.findRequiredViewAsType(source, R.id.me_pay_line, "field 'mePayLine'", TextView.class);
    target.meReturnLayout = Utils.findRequiredViewAsType(source, R.id.me_return, "field 'meReturnLayout'", RelativeLayout.class);
    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.me_about_layout, "field 'aboutLayout'", RelativeLayout.class);
    target.helpLayout = Utils.findRequiredViewAsType(source, R.id.me_help_layout, "field 'helpLayout'", RelativeLayout.class);
    target.fadebackLayout = Utils.findRequiredViewAsType(source, R.id.me_fadeback_layout, "field 'fadebackLayout'", RelativeLayout.class);
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.check_account_btn, "field 'checkBtn'", Button.class);
    target.meContactProvider = Utils.findRequiredViewAsType(source, R.id.me_contact_provider, "field 'meContactProvider'", RelativeLayout.class);
    target.changeProvBtn = Utils.findRequiredViewAsType(source, R.id.check_prov_btn, "field 'changeProvBtn'", Button.class);
    target.accountMoneyLayout = Utils.findRequiredViewAsType(source, R.id.me_ready_money, "field 'accountMoneyLayout'", RelativeLayout.class);
    target.blanceV = Utils.findRequiredViewAsType(source, R.id.me_ready_money_tv, "field 'blanceV'", TextView.class);
    target.quickV = Utils.findRequiredViewAsType(source, R.id.me_quik_fct, "field 'quickV'", TextView.class);
    target.userAccountV = Utils.findRequiredViewAsType(source, R.id.me_user_account, "field 'userAccountV'", TextView.class);
    target.redPackRecord = Utils.findRequiredViewAsType(source, R.id.me_red_pack_record, "field 'redPackRecord'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second call to unbind throws, because the first one sets the target to null before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the old view tree; any use of these fields after unbind
    // meets null.
    target.mMeSansu = null;
    target.mTvDiscountsCount = null;
    target.mRlMeDiscounts = null;
    target.mRlMeDiscountsInvite = null;
    target.mIvShop = null;
    target.mShopLine = null;
    target.returnGoodsBtn = null;
    target.rlSansu = null;
    target.mTvSsLine = null;
    target.meLayout = null;
    target.comInfoLayout = null;
    target.recvAddrLayout = null;
    target.mePayLayout = null;
    target.mePayLine = null;
    target.meReturnLayout = null;
    target.aboutLayout = null;
    target.helpLayout = null;
    target.fadebackLayout = null;
    target.checkBtn = null;
    target.meContactProvider = null;
    target.changeProvBtn = null;
    target.accountMoneyLayout = null;
    target.blanceV = null;
    target.quickV = null;
    target.userAccountV = null;
    target.redPackRecord = null;
  }
}

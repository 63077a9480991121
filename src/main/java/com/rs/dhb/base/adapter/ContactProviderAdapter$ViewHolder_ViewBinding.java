/*
 * Finds the four views of a ContactProviderAdapter row inside the inflated row and assigns them to
 * the holder's fields, failing when a required id is absent; unbind clears those fields.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.rc2004.com.R;

public class ContactProviderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactProviderAdapter.ViewHolder target;

  @UiThread
  public ContactProviderAdapter$ViewHolder_ViewBinding(ContactProviderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvphone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvphone'", TextView.class);
    target.layLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'layLine'", RelativeLayout.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactProviderAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the holder is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvphone = null;
    target.layLine = null;
    target.ivType = null;
  }
}

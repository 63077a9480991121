package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Quick pay, open or not as the "isopenquickpay" extra says.
 */
public class NotifyQuikPayActivity extends DHBActivity {
}

package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The account's coupons.
 */
public class DiscountActivity extends DHBActivity {
}

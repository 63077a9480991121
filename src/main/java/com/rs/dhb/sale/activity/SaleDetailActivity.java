package com.rs.dhb.sale.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * A promotion's detail, given as the "promotion_id" extra.
 */
public class SaleDetailActivity extends DHBActivity {
}

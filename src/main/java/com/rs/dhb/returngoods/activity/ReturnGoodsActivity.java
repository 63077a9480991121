package com.rs.dhb.returngoods.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The return orders.
 */
public class ReturnGoodsActivity extends DHBActivity {
}

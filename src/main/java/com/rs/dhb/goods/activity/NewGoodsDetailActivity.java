package com.rs.dhb.goods.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * A goods item's detail, given as the "goodsItemId" extra.
 */
public class NewGoodsDetailActivity extends DHBActivity {
}

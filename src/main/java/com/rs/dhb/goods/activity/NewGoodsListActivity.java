package com.rs.dhb.goods.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * A collaborator's goods, given as the "collaborator_id" and "title" extras.
 */
public class NewGoodsListActivity extends DHBActivity {
}

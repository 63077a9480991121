package com.rs.dhb.shoppingcar.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Order confirmation; started from the cart with the "checkItem" and "cart_mark" extras.
 */
public class ConfirmOrderActivity extends DHBActivity {
}

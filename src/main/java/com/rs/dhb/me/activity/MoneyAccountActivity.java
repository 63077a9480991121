package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The account balance, given as the "account" extra.
 */
public class MoneyAccountActivity extends DHBActivity {
}

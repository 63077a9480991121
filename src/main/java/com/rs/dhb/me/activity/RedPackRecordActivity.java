package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The red packet records.
 */
public class RedPackRecordActivity extends DHBActivity {
}

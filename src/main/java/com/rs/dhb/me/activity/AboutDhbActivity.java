package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * About the app.
 */
public class AboutDhbActivity extends DHBActivity {
}

package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Sends feedback.
 */
public class FadebackAddActivity extends DHBActivity {
}

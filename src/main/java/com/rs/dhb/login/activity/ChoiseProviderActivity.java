package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Chooses the provider to order from.
 */
public class ChoiseProviderActivity extends DHBActivity {
}

package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Sign-in.
 */
public class LoginActivity extends DHBActivity {
}

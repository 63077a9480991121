package com.rs.dhb.base.activity;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class DHBActivity extends Activity {
}

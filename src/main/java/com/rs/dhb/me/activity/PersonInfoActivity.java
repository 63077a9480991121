package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The signed-in person's details.
 */
public class PersonInfoActivity extends DHBActivity {
}

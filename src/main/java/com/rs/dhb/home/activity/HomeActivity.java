/*
 * The launcher screen, which puts MeFragment straight into the content area.
 */
package com.rs.dhb.home.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.me.activity.MeFragment;

/**
 * The launcher screen: shows the account tab.
 */
public class HomeActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After the activity is recreated, the fragment manager restores
        // the MeFragment that already exists, and adding another would put a second one on top of
        // it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commit();
        }
    }
}

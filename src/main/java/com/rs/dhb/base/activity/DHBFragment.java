package com.rs.dhb.base.activity;

import android.app.Fragment;

/**
 * Base of the app's tabs.
 */
public class DHBFragment extends Fragment {
}

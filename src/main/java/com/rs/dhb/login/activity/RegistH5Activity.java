package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * A web page of the app, chosen by the "action" extra.
 */
public class RegistH5Activity extends DHBActivity {
}

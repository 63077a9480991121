package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The delivery addresses.
 */
public class ReceiveAddrListActivityNew extends DHBActivity {
}

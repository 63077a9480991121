package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Invites other clients.
 */
public class InviteActivity extends DHBActivity {
}

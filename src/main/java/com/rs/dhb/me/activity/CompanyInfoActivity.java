package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The client company's details.
 */
public class CompanyInfoActivity extends DHBActivity {
}

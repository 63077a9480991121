/*
 * Thin wrappers over startActivity and startActivityForResult, plus static fields that hold
 * session state every screen can read. That state lasts only as long as the process.
 * clearLoginInfo resets the session key both in the stored prefs and in the static field, so later
 * requests send a null skey.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.rsung.dhbplugin.common.PrefsUtil;

/**
 * Starts screens and keeps the session state shared between them.
 */
public class AppNavigator {

    /** Session key sent with every request. */
    public static String skey;
    /**
     * Width in pixels, set once in DhbApplication.onCreate. It is zero before that runs.
     */
    public static int screenWidth;
    /** Image handed from a list to the detail screen it opens. */
    public static Bitmap sharedImage;
    /** Set when a screen asks the home screen to come to the front. */
    public static boolean homeRequested;

    public static void start(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }

    public static void startForResult(Intent intent, Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Because the fragment starts the screen, the result comes back to the fragment's
     * onActivityResult rather than only to the host activity's.
     */
    public static void startForResult(Intent intent, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Forgets the signed-in session: the stored session key and login data.
     */
    public static void clearLoginInfo(Context context) {
        // The String cast picks the String overload of putString for the null value.
        PrefsUtil.putString(context, "skey", (String) null);
        PrefsUtil.putString(context, "login_data", (String) null);
        skey = null;
    }
}

/*
 * Runs once per process, before any screen. It stores the application and its context in statics,
 * records the screen width for AppNavigator, and installs the Android log adapter so that Logger
 * output reaches logcat.
 */
package com.rs.dhb.base.app;

import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.rs.dhb.config.ClientConfig;

/**
 * The application: keeps the app context and the client's settings for the whole app.
 */
public class DhbApplication extends Application {

    /** Set after sign-in; null until then. */
    public static ClientConfig config;
    public static Context appCtx;
    private static DhbApplication instance;

    public static DhbApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getInstance returns null only before onCreate has run.
        instance = this;
        appCtx = getApplicationContext();
        AppNavigator.screenWidth = getResources().getDisplayMetrics().widthPixels;
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}

/*
 * Reads and writes text and flag values in one private SharedPreferences file, which every method
 * opens through prefs().
 */
package com.rsung.dhbplugin.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Desp:应用的本地存储(一个SharedPreferences文件)
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored flag; false when unset. */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** The stored text; null when unset. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** Stores the text under the key; null removes the key. */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            // Removing the key means getString returns null again, rather than storing a null.
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply() writes to disk in the background, and the new value can be read at once.
        editor.apply();
    }
}

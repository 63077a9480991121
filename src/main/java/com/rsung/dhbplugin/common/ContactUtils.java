/*
 * Starts other apps through intents: the dialer with a tel: URI, or a QQ chat through its URI
 * scheme. Both go through start(), which adds a flag for contexts that are not activities.
 */
package com.rsung.dhbplugin.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rsung.dhbplugin.toast.ToastUtils;

/**
 * Desp:拨打电话、打开QQ会话
 */
public class ContactUtils {

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String number) {
        // ACTION_DIAL only fills in the number in the dialer and does not place the call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Opens a QQ chat with that QQ number; a toast says so when QQ is not installed. */
    public static void openQQ(Context context, String qq) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the URI scheme.
            ToastUtils.show(context, "未安装QQ");
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // An activity started from a context that is not an activity must start a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

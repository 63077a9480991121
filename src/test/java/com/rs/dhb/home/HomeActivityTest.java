package com.rs.dhb.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.rc2004.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does, against the backend stand-in, and prints what the screen
 * shows (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherShowsTheAccountTab() throws Exception {
        BackendServer server = new BackendServer(0);
        C.BaseUrl = server.baseUrl();
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TextView balance = activity.findViewById(R.id.me_ready_money_tv);
            for (long end = System.currentTimeMillis() + 10000; balance.getText().length() == 0 && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("¥" + server.data.getAsJsonObject("account").get("balance").getAsString(), balance.getText().toString());
            StringBuilder screen = new StringBuilder();
            print(activity.getWindow().getDecorView(), screen);
            System.out.println("HomeActivity shows:" + screen);
        } finally {
            server.stop();
        }
    }

    private static void print(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

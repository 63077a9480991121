/*
 * Launches HomeActivity through its full lifecycle and waits for the account balance to arrive. It
 * then checks the balance against the server's own data and prints every visible text on the
 * screen.
 */
package com.rs.dhb.home;

import static com.rs.dhb.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.StandInBackend;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.rc2004.com.R;

import org.junit.Rule;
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

    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void launcherShowsTheAccountTab() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The balance field starts empty and is filled from the account reply, so non-empty text
        // marks the load as done.
        TextView balance = activity.findViewById(R.id.me_ready_money_tv);
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("¥" + backend.server.data.getAsJsonObject("account").get("balance").getAsString(), balance.getText().toString());
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.println("HomeActivity shows:" + screen);
    }

    private static void print(View v, StringBuilder out) {
        // A hidden view is skipped together with its whole subtree; visible non-empty text views
        // are printed depth-first in child order, one per line.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

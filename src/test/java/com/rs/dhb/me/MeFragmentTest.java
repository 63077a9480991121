/*
 * Robolectric tests of the account tab inside HomeActivity and of ContactProviderActivity, each
 * run against a BackendServer whose JSON data the tests edit before requests read it. startLoaded
 * builds the activity and waits for the first account reply. setAccount rewrites the flags that
 * the next account request returns, and a broadcast or a pause and resume makes the tab ask again.
 * Logout tests open the confirmation dialog, find its confirm button by text and click it, then
 * check either the finish and login screen or, with the server stopped, the failure toast.
 */
package com.rs.dhb.me;

import static com.rs.dhb.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.StandInBackend;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ClientConfig;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.activity.ADActivity;
import com.rs.dhb.me.activity.ContactProviderActivity;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.me.activity.NotifyQuikPayActivity;
import com.rs.dhb.me.activity.PersonInfoActivity;
import com.rs.rc2004.com.R;
import com.rsung.dhbplugin.common.PrefsUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The account tab, the contact list and their requests against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public StandInBackend backend = new StandInBackend();
    /**
     * Kept so that a test can pause and resume the same activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @After
    public void clearConfig() {
        DhbApplication.config = null;
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /**
     * setup runs the whole launch lifecycle; the balance text becomes non-empty only once the
     * account reply is shown, so later reads see loaded data.
     */
    private void startLoaded() throws InterruptedException {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        waitFor(() -> text(R.id.me_ready_money_tv).getText().length() > 0);
    }

    /**
     * Writes the five flags as T or F strings into the server's account object; they take effect
     * on the next account request, so set them before startLoaded or before a reload.
     */
    private void setAccount(String quick, String invite, String sansu, String manager, String store) {
        JsonObject account = backend.server.data.getAsJsonObject("account");
        account.addProperty("is_quick", quick);
        account.addProperty("show_Invite", invite);
        account.addProperty("is_shansudai", sansu);
        account.addProperty("is_manager", manager);
        account.addProperty("is_show_store", store);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void accountInfoShowsEachFlagAndReloadsOnRequest() throws Exception {
        // Quick pay, invite, manager and store are on, and shansudai is off.
        setAccount("T", "T", "F", "T", "T");
        startLoaded();
        assertEquals("¥1280.50", text(R.id.me_ready_money_tv).getText().toString());
        assertEquals("已开通", text(R.id.me_quik_fct).getText().toString());
        assertEquals("3", text(R.id.tv_discounts_count).getText().toString());
        assertEquals("申请开通", text(R.id.me_sansu).getText().toString());
        assertTrue(shown(R.id.rl_me_discounts_invite) && shown(R.id.me_pay) && shown(R.id.me_pay_line) && shown(R.id.iv_shop) && shown(R.id.line_shop));
        assertFalse(shown(R.id.rl_me_sansu) || shown(R.id.iv_sansu_line));

        // The discounts broadcast reloads the account.
        setAccount("F", "F", "T", "F", "F");
        activity.sendBroadcast(new Intent("com.me.change.discounts").putExtra("discount_account", true));
        // Waits until the reloaded quick-pay text appears before the other fields are read.
        waitFor(() -> "未开通".equals(text(R.id.me_quik_fct).getText().toString()));
        assertEquals("", text(R.id.me_sansu).getText().toString());
        // Every visibility flips with the flags: the shansudai row and line now show with empty
        // text, and the invite, pay and shop rows hide.
        assertTrue(shown(R.id.rl_me_sansu) && shown(R.id.iv_sansu_line));
        assertFalse(shown(R.id.rl_me_discounts_invite) || shown(R.id.me_pay) || shown(R.id.me_pay_line) || shown(R.id.iv_shop) || shown(R.id.line_shop));

        // A pending C.accountMoney reloads once on resume and is cleared.
        backend.server.data.getAsJsonObject("account").addProperty("balance", "99.00");
        // The presence of the C.accountMoney key is the signal, and its value is not checked;
        // after the reload it reads back as null.
        PrefsUtil.putString(activity, C.accountMoney, "changed");
        // Pausing and resuming the same controller runs onResume again without recreating the
        // activity.
        controller.pause().resume();
        waitFor(() -> "¥99.00".equals(text(R.id.me_ready_money_tv).getText().toString()));
        assertEquals("¥99.00", text(R.id.me_ready_money_tv).getText().toString());
        assertNull(PrefsUtil.getString(activity, C.accountMoney));
    }

    @Test
    public void accountNameComesFromConfigThenFromTheBroadcast() throws Exception {
        // Set before startLoaded, so the tab reads the account name while it is being created.
        DhbApplication.config = new ClientConfig();
        DhbApplication.config.setAccounts_name("shop_1");
        startLoaded();
        assertEquals("shop_1", text(R.id.me_user_account).getText().toString());
        activity.sendBroadcast(new Intent("com.me.change.account").putExtra("account", "shop_2"));
        // Idling the main looper delivers the broadcast, which has no server reply to wait for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shop_2", text(R.id.me_user_account).getText().toString());
    }

    @Test
    public void rowsStartTheirScreensWithTheirExtras() throws Exception {
        startLoaded();
        // Each row gives the view to click, the activity it must start, the extra to check and its
        // expected value; the store row expects store_url with &from=android appended. Values are
        // compared as strings, so the Boolean true matches its text, and a null key checks only
        // the target.
        Object[][] table = {
                {R.id.me_ready_money, MoneyAccountActivity.class, "account", "¥1280.50"},
                {R.id.me_pay, NotifyQuikPayActivity.class, "isopenquickpay", true},
                {R.id.iv_shop, ADActivity.class, "adUrl", backend.server.data.getAsJsonObject("account").get("store_url").getAsString() + "&from=android"},
                {R.id.me_help_layout, RegistH5Activity.class, "action", "help"},
                {R.id.me_info_layout, PersonInfoActivity.class, null, null},
        };
        for (Object[] row : table) {
            activity.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            if (row[2] != null) assertEquals(String.valueOf(row[3]), String.valueOf(started.getExtras().get((String) row[2])));
        }
    }

    private void confirmLogout() {
        activity.findViewById(R.id.check_account_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button confirm = findButton(dialog.getWindow().getDecorView(), "确定");
        confirm.performClick();
    }

    /**
     * Depth-first search that returns the first Button whose text equals the given text, or null
     * when none does; contentEquals compares the button's CharSequence as it is.
     */
    private static Button findButton(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void confirmedLogoutClearsTheSessionAndOpensLogin() throws Exception {
        startLoaded();
        // A session key stored before logout must be gone after it.
        PrefsUtil.putString(activity, "p_skey", "old");
        confirmLogout();
        // Logout finishes only after the server replies, so the test polls until the activity is
        // finishing.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(PrefsUtil.getString(activity, "p_skey"));
    }

    @Test
    public void failedLogoutToasts() throws Exception {
        startLoaded();
        // With the server stopped the logout request fails, which must toast and keep the activity
        // open.
        backend.server.stop();
        confirmLogout();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("退出失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void contactListDialsThePhoneService() throws Exception {
        Activity contacts = Robolectric.buildActivity(ContactProviderActivity.class).setup().get();
        // The list is the first child of the content frame; its adapter is set only after the
        // contact reply, hence the wait.
        ListView list = (ListView) ((ViewGroup) contacts.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        // Row 0 is built without a recycled view; clicking it opens the dialer with the service
        // number as a tel: URI, and nothing is called.
        list.getAdapter().getView(0, null, list).performClick();
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getData().toString());
        // The last row, reused for the phone row, shows its divider; reused for QQ, an uncoloured number.
        View row = list.getAdapter().getView(0, list.getAdapter().getView(3, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.line).getVisibility());
        // Passing each returned row back in checks that getView sets the divider and the number
        // colour on every bind instead of keeping the previous row's.
        row = list.getAdapter().getView(1, row, list);
        assertEquals(contacts.getColor(R.color.text_gray), ((TextView) row.findViewById(R.id.tv_phone)).getCurrentTextColor());
    }
}

/*
 * Robolectric tests of CartActivity, which loads the cart from a BackendServer and shows valid
 * goods grouped by collaborator in an ExpandableListView. Goods no longer on sale sit in a footer
 * list, and a summary shows the selection. Tests click the screen's views and the list's rows,
 * then read both the screen and the server's cart section, which records what the app saved,
 * deleted or favourited. Each load sets a list adapter, so a non-null or new adapter marks a
 * handled reply. startOffline makes the first load fail, to test what happens when no cart was
 * loaded.
 */
package com.rs.dhb.shoppingcar;

import static com.rs.dhb.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.StandInBackend;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.activity.CartActivity;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;
import com.rs.dhb.view.SuperTextView;
import com.rs.rc2004.com.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart screen's jobs against the backend stand-in's cart (stubs/data/backend.json): goods 101
 * and 102 of the shop, 103 and 104 of a collaborator with a minimum amount, 105 and 106 no longer
 * on sale.
 */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @Rule
    public StandInBackend backend = new StandInBackend();
    private CartActivity activity;

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The adapter is set once the cart reply is shown, so a non-null adapter means the first
        // load finished.
        waitFor(() -> list().getExpandableListAdapter() != null);
    }

    private ExpandableListView list() {
        return activity.findViewById(R.id.listView);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Pulls the list down past the refresh header and lets go. */
    private void pull() {
        View layout = activity.findViewById(R.id.refreshLayout);
        // Each step is an action and a y position: down at 10, moves to 200 and 400, and release
        // at 400, a drag of 390 pixels.
        int[][] steps = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } };
        for (int[] step : steps) {
            // obtain takes down time, event time, action, x, y and meta state; each event is
            // recycled after it is dispatched.
            MotionEvent e = MotionEvent.obtain(0, 0, step[0], 100, step[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private List<View> footers() {
        // The cast shows the list wraps its adapter in a HeaderViewListAdapter, where footers come
        // after the data rows and getView returns the footer views themselves.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list().getAdapter();
        List<View> views = new ArrayList<>();
        for (int i = adapter.getCount() - adapter.getFootersCount(); i < adapter.getCount(); i++) {
            views.add(adapter.getView(i, null, list()));
        }
        return views;
    }

    private View invalidFooter() {
        for (View footer : footers()) {
            // The invalid-goods footer is the one holding the clear button; this returns null once
            // that footer is removed.
            if (footer.findViewById(R.id.clearn) != null) return footer;
        }
        return null;
    }

    private JsonObject cartSection() {
        return backend.server.data.getAsJsonObject("cart");
    }

    private List<String> cartEntries(String field) {
        List<String> values = new ArrayList<>();
        // Values come back in the server's cart order, one per entry and not one per goods.
        for (JsonElement e : cartSection().getAsJsonArray("cart")) {
            values.add(e.getAsJsonObject().get(field).getAsString());
        }
        return values;
    }

    @Test
    public void loadShowsGroupedGoodsInvalidGoodsAndSummary() throws Exception {
        start();
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        List<String> goods = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            goods.add(((GoodsOrder) adapter.getGroup(i)).getGoods_id());
        }
        // The cart holds 101, 103, 102, 104; each collaborator's goods come together.
        assertEquals(List.of("101", "102", "103", "104"), goods);
        // Group 1 is goods 102, whose two option entries are its children.
        assertEquals(2, adapter.getChildrenCount(1));
        // Four of the five valid entries are selected; 1022 is the one left out.
        assertEquals("已选4种18个", text(R.id.totle_goods));
        // 2 containers of 101 at its offer price 28, as the order check totals them.
        assertEquals("320.00", text(R.id.price));
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        // The invalid footer holds its own ExpandableListView for 105 and 106; 106 has two
        // entries, making three invalid entries in all.
        ExpandableListAdapter invalid = ((ExpandableListView) invalidFooter().findViewById(R.id.listView)).getExpandableListAdapter();
        assertEquals(2, invalid.getGroupCount());
        assertEquals(2, invalid.getChildrenCount(1));

        // A reply with no data section shows the empty cart.
        activity.onCartLoaded("{}", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void laterGroupBoundFirstTakesASelection() throws Exception {
        // As a list put back at a later row binds it first: 103's row, before the first row and
        // before any scroll.
        activity = Robolectric.buildActivity(CartActivity.class).create().start().resume().get();
        waitFor(() -> list().getExpandableListAdapter() != null);
        // Group 2 is 103; asking the adapter for its row directly, with nothing laid out yet,
        // binds it before row 0.
        View row = list().getExpandableListAdapter().getGroupView(2, true, null, list());
        // The tap toggles 103's entry off: 4 entries and 18 pieces drop to 3 entries and 15, so
        // 103 holds 3 pieces.
        row.findViewById(R.id.select).performClick();
        assertEquals("已选3种15个", text(R.id.totle_goods));
        // The shop's header row, reused for the collaborator's, keeps its hint when the shop's
        // option goods 102 change.
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        View header = adapter.getGroupView(0, true, null, list());
        adapter.getGroupView(2, true, header, list());
        // In the option row for 1021, the quantity field is the second child of the first child of
        // the input widget; typing 20 there recalculates the header hints.
        View option = adapter.getChildView(1, 0, true, null, list());
        ((TextView) ((ViewGroup) ((ViewGroup) option.findViewById(R.id.input)).getChildAt(0)).getChildAt(1)).setText("20");
        // The minimum of 200, less the collaborator's selected 30 (104 alone, with 103 off),
        // leaves 170.00.
        assertEquals("起订￥200，还差￥170.00", ((TextView) header.findViewById(R.id.price_info)).getText().toString());
    }

    @Test
    public void selectAllSelectsEveryEntryInTheSummary() throws Exception {
        start();
        click(R.id.select);
        // Select-all adds 1022: one more entry, 3 more pieces and 18.00, giving 21 pieces and
        // 338.00.
        assertEquals("已选5种21个", text(R.id.totle_goods));
        assertEquals("338.00", text(R.id.price));
        assertTrue(activity.findViewById(R.id.select).isSelected());
    }

    @Test
    public void editModeDeletesTheSelectedGoodsAfterConfirming() throws Exception {
        start();
        click(R.id.edit);
        assertEquals("删除", text(R.id.addBtn));
        // Edit mode starts with an empty selection of its own.
        assertEquals("已选0种0个", text(R.id.totle_goods));
        // Selects goods 101, the first row, and deletes it.
        // Lets the list lay out its rows again before one is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list().getChildAt(0).findViewById(R.id.select).performClick();
        assertEquals("已选1种2个", text(R.id.totle_goods));
        click(R.id.addBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_confirm).performClick();
        // Deleting 101 leaves 102, 103 and 104 as groups once the reply is applied.
        waitFor(() -> list().getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list().getExpandableListAdapter().getGroupCount());
        assertTrue(!cartEntries("price_id").contains("1011"));
        assertTrue(cartEntries("price_id").contains("1031"));
        // Leaving edit mode brings back the selection from before it, which the delete saved.
        click(R.id.edit);
        // The pre-edit selection returns without 101's 2 pieces, giving 16 pieces; 320 less 2 × 28
        // gives 264.00.
        assertEquals("已选3种16个", text(R.id.totle_goods));
        ExpandableListAdapter before = list().getExpandableListAdapter();
        pull();
        // A pull-to-refresh reload sets a new adapter, and because the server kept the saved
        // selection, the summary is unchanged.
        waitFor(() -> list().getExpandableListAdapter() != before);
        assertEquals("已选3种16个", text(R.id.totle_goods));
        assertEquals("264.00", text(R.id.price));
    }

    @Test
    public void collectSendsTheSelectedGoodsToFavourites() throws Exception {
        start();
        click(R.id.edit);
        click(R.id.select);
        click(R.id.sc_layout);
        waitFor(() -> cartSection().getAsJsonArray("favorites").size() > 0);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // Favourites hold one id per goods, so 102's two entries send 102 once; the invalid 105
        // and 106 are left out.
        assertEquals("[\"101\",\"102\",\"103\",\"104\"]", cartSection().getAsJsonArray("favorites").toString());
    }

    @Test
    public void clearInvalidDropsTheGoodsNoLongerOnSale() throws Exception {
        start();
        invalidFooter().findViewById(R.id.clearn).performClick();
        waitFor(() -> invalidFooter() == null);
        assertNull(invalidFooter());
        // Only the five valid entries remain, in their stored order.
        assertEquals(List.of("1011", "1031", "1021", "1022", "1041"), cartEntries("price_id"));
        // Deleting all that is left shows the empty cart over a list with no rows.
        click(R.id.edit);
        click(R.id.select);
        click(R.id.addBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_confirm).performClick();
        waitFor(() -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, list().getCount());
    }

    @Test
    public void submitOpensOrderConfirmationWithTheCheckedItems() throws Exception {
        start();
        // Outside edit mode this button sends the selection to the order check before the
        // confirmation screen opens.
        click(R.id.addBtn);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The check result travels as a Serializable extra; Gson turns it into JSON so the test
        // can read total and lines, which hold the four selected entries.
        CheckResult.CheckData checked = (CheckResult.CheckData) intent.getSerializableExtra("checkItem");
        JsonObject json = new Gson().toJsonTree(checked).getAsJsonObject();
        assertEquals("320.00", json.get("total").getAsString());
        assertEquals(4, json.getAsJsonArray("lines").size());
        assertNotNull(intent.getStringExtra("cart_mark"));
    }

    /** Starts the screen while nothing answers, so its first load fails, then points back at the stand-in. */
    private ActivityController<CartActivity> startOffline() throws InterruptedException {
        // Nothing listens on this port, so the first cart request fails.
        C.BaseUrl = "http://localhost:1/Api/index";
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
        activity = controller.get();
        // The empty-cart view marks the failed load as handled; the address is then restored for
        // later requests.
        waitFor(() -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        C.BaseUrl = backend.server.baseUrl();
        return controller;
    }

    @Test
    public void backSavesTheCartAndFinishes() throws Exception {
        // Leaving after a failed first load saves no empty cart over the server's.
        startOffline();
        click(R.id.shoppingcar_back);
        waitFor(() -> activity.isFinishing());
        // All eight entries, five valid and three invalid, are still on the server.
        assertEquals(8, cartEntries("price_id").size());
        // Coming back after a failed first load fills the entries from the next load.
        startOffline().pause().resume();
        // Resuming the same controller loads again now that the server answers, and the adapter
        // appears only then.
        waitFor(() -> list().getExpandableListAdapter() != null);
        assertEquals("已选4种18个", text(R.id.totle_goods));
        click(R.id.select);
        click(R.id.shoppingcar_back);
        waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        // 1022 was the one entry not selected; the saved cart has it selected now.
        assertEquals("T", cartEntries("is_selected").get(cartEntries("price_id").indexOf("1022")));
    }

    @Test
    public void refusedCheckToastsItsReason() throws Exception {
        JsonArray collaborators = cartSection().getAsJsonArray("collaborators");
        // Raising the second collaborator's minimum to 500 puts its selected goods below it.
        collaborators.get(1).getAsJsonObject().addProperty("collaborator_money", "500");
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuperTextView.NoticeDialog);
        click(R.id.addBtn);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // 500 less the collaborator's selected 210 leaves 290.00.
        assertEquals("华东供应商未达起订金额￥500，还差￥290.00", ShadowToast.getTextOfLatestToast());
        // A refused check starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

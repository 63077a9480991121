/*
 * Drives the cart's custom widgets through real views in a Robolectric activity: the quantity
 * input, the swipe-to-delete row, the pull-to-refresh layout and a cart adapter's group view.
 * show() lays a view out at a fixed pixel size, touch() and drag() feed it synthetic motion
 * events, and row() reaches the input's inner controls by position. Each drag ends by draining the
 * main looper, so clicks and changes the views post have run before the asserts read them.
 */
package com.rs.dhb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.base.adapter.CartNewAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.shoppingcar.model.OOptionsResult;
import com.rs.rc2004.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Idling the main looper runs the layout pass and any posted work, so the view has its size
     * before the first touch.
     */
    private void show(View v, int w, int h) {
        activity.setContentView(v, new ViewGroup.LayoutParams(w, h));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Both times are 0 and x, y are relative to v; the event comes from a pool, so it is
        // recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Equal start and end points make the moves go nowhere and the sequence a tap, which the swipe
     * test uses to click. View posts its click, so the final idle is what lets the listener run
     * before the asserts.
     */
    private static void drag(View v, float fromX, float fromY, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(v, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Children of the input's first child: 0 lowers the number, 1 is the text field and 2 raises
     * it, as the input test shows by moving 2 up to 3 and 3 down to 2.
     */
    private static View row(InputView input, int i) {
        return ((ViewGroup) input.getChildAt(0)).getChildAt(i);
    }

    @Test
    public void inputViewKeepsTheItemLimitsAndReportsEachChange() {
        final InputView input = new InputView(activity);
        final SimpleEditItem item = new SimpleEditItem();
        item.limitNumber = 3;
        item.info = "2箱起订";
        item.unit = "箱";
        final List<String> values = new ArrayList<>();
        input.setLoadCallback(() -> input.setEditItem(item));
        input.setValueChanged(values::add);
        input.setNum("2");

        // From 2 with a limit of 3, the plus clicks reach 3 and typing 10 is held there; the minus
        // click then gives 2. The expected list has three reports for these four changes, and a
        // minus click at 0 keeps 0.
        row(input, 2).performClick();
        row(input, 2).performClick();
        ((EditText) row(input, 1)).setText("10");
        row(input, 0).performClick();
        input.setNum("0");
        row(input, 0).performClick();

        assertEquals(Arrays.asList("3", "3", "2"), values);
        assertEquals("0", input.getNum());
        assertTrue(((TextView) input.getChildAt(1)).getText().toString().contains("2箱起订"));

        // Stock 30 base units, 6 to a container, entered in containers: 5 at most.
        item.limitNumber = 30;
        item.cvsNumber = 6;
        item.chosenUnit = "container_units";
        ((EditText) row(input, 1)).setText("40");
        assertEquals("5", input.getNum());
    }

    @Test
    public void swipeOpensTheDeleteActionOnlyWhenScrollingIsOn() {
        // clicks[0] counts taps on the action view and clicks[1] taps on the row; the row is added
        // second and covers the action view.
        SwipeListLayout swipe = new SwipeListLayout(activity, null);
        final int[] clicks = new int[2];
        View action = new View(activity);
        action.setOnClickListener(v -> clicks[0]++);
        swipe.addView(action, new FrameLayout.LayoutParams(100, 80));
        View row = new View(activity);
        row.setOnClickListener(v -> clicks[1]++);
        swipe.addView(row, new FrameLayout.LayoutParams(300, 80));
        show(swipe, 300, 80);

        swipe.setScroll(true);
        drag(swipe, 150, 40, 150, 40);
        assertEquals(1, clicks[1]);
        // A 150-pixel swipe left is expected to move the row only 100, the width of the action
        // view.
        drag(swipe, 250, 40, 100, 40);
        assertEquals(-100f, row.getTranslationX(), 0);
        // With the row open, the tap is expected to reach the action view and not the row.
        drag(swipe, 250, 40, 250, 40);
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);

        swipe.setScroll(false);
        drag(swipe, 250, 40, 100, 40);
        assertEquals(0f, row.getTranslationX(), 0);
    }

    @Test
    public void pullPastTheHeaderRefreshesUntilEnded() {
        TwinklingRefreshLayout layout = new TwinklingRefreshLayout(activity, null);
        ListView content = new ListView(activity);
        layout.addView(content);
        layout.setHeaderView(new SinaRefreshView(activity));
        final List<Float> fractions = new ArrayList<>();
        final int[] refreshes = new int[1];
        layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout l) {
                refreshes[0]++;
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout l, float fraction) {
                fractions.add(fraction);
            }
        });
        show(layout, 300, 400);
        // 60 dp converted to pixels, the header height the test assumes; the drags below are
        // measured in it.
        float header = 60 * activity.getResources().getDisplayMetrics().density;

        drag(layout, 100, 10, 100, 10 + header / 2);
        assertEquals(0, refreshes[0]);
        // At 1.5 header heights one refresh starts; the last reported fraction is the pull over
        // the header height, and during the refresh the content is expected to rest one header
        // height down.
        drag(layout, 100, 10, 100, 10 + header * 1.5f);
        assertEquals(1, refreshes[0]);
        assertEquals(1.5f, fractions.get(fractions.size() - 1), 0.01f);
        assertEquals(header, content.getTranslationY(), 0.5f);
        // The content is expected back at 0 at once, with no looper idle in between.
        layout.finishRefreshing();
        assertEquals(0f, content.getTranslationY(), 0);
    }

    @Test
    public void typedQuantityBelowTheMinimumWarnsAndReportsTheUpdate() {
        // Gson's fromJson reads leniently, so the single quotes and unquoted names parse. The
        // minimum order is 4 base units and the cart holds 5, so the warning starts hidden.
        String json = "[{goods_id:'7',goods_name:'Tea',collaborator_id:'0',collaborator_money:'0',min_order:'4',"
                + "conversion_number:'1',order_units:'base_units',base_units:'瓶',container_units:'箱',inventory_control:'Y',"
                + "is_selected:'T',option_data:[],single_data:{goods_id:'7',price_id:'70',number:'5',units:'base_units',"
                + "is_selected:'T',whole_price:'3',stock:'100',available_number:'100'}}]";
        List<OOptionsResult.GoodsOrder> orders = new Gson().fromJson(json, new TypeToken<List<OOptionsResult.GoodsOrder>>() { }.getType());
        CartNewAdapter adapter = new CartNewAdapter(orders, activity);
        final List<Object[]> actions = new ArrayList<>();
        adapter.setCallback(new GoodsListBigImgAdapter.ActionCallback() {
            @Override
            public void onAction(int action, int groupPosition, Object obj, View v) {
                actions.add(new Object[] {action, obj});
            }
        });
        View group = adapter.getGroupView(0, true, null, new FrameLayout(activity));
        TextView tips = group.findViewById(R.id.tips);
        assertEquals(View.GONE, tips.getVisibility());

        ((EditText) row((InputView) group.findViewById(R.id.input), 1)).setText("2");

        // Typing 2, under the minimum of 4, is expected to show the warning and to report an
        // update whose map carries the typed number as a string.
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("起订量不足", tips.getText().toString());
        Object[] last = actions.get(actions.size() - 1);
        assertEquals(CartNewAdapter.ACTION_UPDATE, last[0]);
        assertEquals("2", ((java.util.Map<?, ?>) last[1]).get("number"));
    }
}

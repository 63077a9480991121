/*
 * Robolectric tests that call app helpers directly instead of going through a screen: the goods
 * row adapter bound inside a laid-out ListView, the big-image pager adapter, ESC/POS printing
 * through PrintSettingActivity's static printer, DhbUtils' accuracy-driven formatting and price
 * input filter, goods tags and ListView height. Several of these read static state
 * (DhbApplication.config, MHomeActivity.managerConfig, PrintSettingActivity.printer and
 * connected). Each test sets only the statics it needs, and resetStatics clears them after every
 * test. The private builders give both config kinds the same GoodsSet, so price and quantity
 * accuracy can be chosen per test.
 */
package com.rs.dhb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.printer.escpos.Printer;
import com.rs.dhb.base.adapter.ClientSingleNoOptionsAdapter;
import com.rs.dhb.base.adapter.GoodsBigImgAdapter;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.ClientConfig;
import com.rs.dhb.utils.DhbUtils;
import com.rs.dhb.utils.ListViewUtils;
import com.rs.dhb.utils.PrintUtils;
import com.rs.dhb.view.RoundBackgroundSpan;
import com.rs.rc2004.com.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.dhb.manager.config.ManagerConfig;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.PrintSettingActivity;
import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;

/**
 * The public calls that have no caller in the app: the goods row adapter, the image pager,
 * printing, and the formatting and list helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    /**
     * Robolectric's application context, used where a view needs a Context but no activity window.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test so that statics set by one test never change how the adapter, DhbUtils
     * or PrintUtils behave in the next, since all tests share them.
     */
    @After
    public void resetStatics() {
        DhbApplication.config = null;
        MHomeActivity.managerConfig = null;
        PrintSettingActivity.printer = null;
        PrintSettingActivity.connected = false;
    }

    /**
     * Accuracies are strings, as the setters take them, price first and then quantity in both
     * builders below.
     */
    private static ClientConfig.GoodsSet goodsSet(String price, String quantity) {
        ClientConfig.GoodsSet set = new ClientConfig.GoodsSet();
        set.setPrice_accuracy(price);
        set.setQuantitative_accuracy(quantity);
        return set;
    }

    private static ClientConfig client(String price, String quantity) {
        ClientConfig config = new ClientConfig();
        config.setGoods_set(goodsSet(price, quantity));
        return config;
    }

    private static ManagerConfig manager(String price, String quantity) {
        ManagerConfig config = new ManagerConfig();
        config.setGoods_set(goodsSet(price, quantity));
        return config;
    }

    @Test
    public void goodsRowShowsSubtotalAndReportsTypedQuantityOnce() {
        // The row takes its accuracies from the manager config: two price decimals and no quantity
        // decimals.
        MHomeActivity.managerConfig = manager("2", "0");
        // Gson reads this lenient JSON with single quotes and unquoted names; the row uses
        // whole_price 3, offer_price 5 per container of 12, min_order 5 and cart_num 25 in base
        // units.
        MPLGoodsList item = new Gson().fromJson("{goods_name:'Tea',goods_type:'3',whole_price:'3',offer_price:'5',"
                + "container_units:'box',base_units:'can',conversion_number:'12',order_units:'base_units',"
                + "min_order:'5',cart_num:'25',cart_units:'base_units',inventory_control:'Y'}", MPLGoodsList.class);
        MPLGoodsList other = new Gson().fromJson("{goods_name:'Rice',whole_price:'8',base_units:'bag',conversion_number:'1',"
                + "order_units:'base_units',min_order:'1',cart_num:'2',inventory_control:'Y'}", MPLGoodsList.class);
        ClientSingleNoOptionsAdapter adapter = new ClientSingleNoOptionsAdapter(R.layout.item_client_single_no_options,
                new ArrayList<>(Arrays.asList(item, other)));
        List<Object[]> events = new ArrayList<>();
        adapter.setListener((event, position, it, v) -> events.add(new Object[]{event, position, it}));
        // The activity supplies a window for the ListView; measuring and laying it out at a fixed
        // 480 by 800 makes it create its rows, and without that getChildAt(0) would be null.
        Activity activity = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        TextView total = row.findViewById(R.id.tv_totle_price);
        TextView tips = row.findViewById(R.id.tv_tips);
        EditText number = row.findViewById(R.id.mpet_e);

        // 25 cans at 3, one full box of 12 twice saves 5 each: 75 - 10.
        assertEquals("65.00", total.getText().toString());
        assertEquals("每box省¥5", ((TextView) row.findViewById(R.id.full_promotion)).getText().toString());
        assertEquals("5can起订", ((TextView) row.findViewById(R.id.tv_odmin)).getText().toString());
        assertEquals(View.GONE, tips.getVisibility());

        // 3 is under min_order 5, so the tip shows, and with no full box of 12 the subtotal is
        // just 3 × 3 = 9.00.
        number.setText("3");
        assertEquals("起订量不足", tips.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("9.00", total.getText().toString());
        // With quantity accuracy 0 the field rewrites 3.0 to 3; typing 3 and then 3.0 yields a
        // single event, code 2 for row 0 and its goods, and cart_num holds 3.
        number.setText("3.0");
        assertEquals("3", number.getText().toString());
        assertEquals(1, events.size());
        assertEquals(2, events.get(0)[0]);
        assertEquals(0, events.get(0)[1]);
        assertSame(item, events.get(0)[2]);
        assertEquals("3", item.getCart_num());

        // The list hands the row back for the next goods: only that goods hears its fields.
        assertSame(row, adapter.getView(1, row, list));
        // Typing into the reused row updates Rice only: 4 bags at 8 gives 32.00, and Tea keeps
        // cart_num 3 with no cart price.
        number.setText("4");
        assertEquals("3", item.getCart_num());
        assertNull(item.getCart_price());
        assertEquals(2, events.size());
        assertSame(other, events.get(1)[2]);
        assertEquals("32.00", total.getText().toString());
    }

    @Test
    public void bigImagePagerGivesOnePagePerUrlOrOnePlaceholder() {
        // Both adapters instantiate into this same FrameLayout, so it ends up holding one page
        // from each.
        FrameLayout pager = new FrameLayout(ctx);
        GoodsBigImgAdapter images = new GoodsBigImgAdapter(new String[]{"http://localhost/a.png", "http://localhost/b.png"}, false);
        assertEquals(2, images.getCount());
        // instantiateItem adds the page view to the container and returns the key that the pager
        // later matches with isViewFromObject.
        Object page = images.instantiateItem(pager, 1);
        assertTrue(images.isViewFromObject(pager.getChildAt(0), page));

        // An empty array still gives one page: an ImageView with a drawable already set.
        GoodsBigImgAdapter none = new GoodsBigImgAdapter(new String[0], true);
        assertEquals(1, none.getCount());
        ImageView placeholder = (ImageView) none.instantiateItem(pager, 0);
        assertNotNull(placeholder.getDrawable());
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void printTextSendsEscPosToConnectedPrinterElseToasts() throws Exception {
        Printer printer = new Printer();
        PrintSettingActivity.printer = printer;
        PrintSettingActivity.connected = true;
        // The two size bytes go out as GS ! commands in reverse argument order, 0x01 first and
        // then 0x10.
        PrintUtils.printText(ctx, "茶叶", "GBK", (byte) 0x10, (byte) 0x01);

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // ESC @ resets the printer and each GS ! sets character size, as in the ESC/POS command
        // set; the text follows in the given charset, and a line feed ends it.
        expected.write(new byte[]{0x1B, 0x40, 0x1D, 0x21, 0x01, 0x1D, 0x21, 0x10});
        expected.write("茶叶".getBytes("GBK"));
        expected.write(0x0A);
        assertArrayEquals(expected.toByteArray(), printer.getWritten());
        assertNull(ShadowToast.getTextOfLatestToast());

        // While disconnected, printText only toasts, so the written byte count stays at what the
        // first call sent.
        PrintSettingActivity.connected = false;
        PrintUtils.printText(ctx, "茶叶", "GBK", (byte) 0, (byte) 0);
        assertEquals("未连接到打印机，请检查", ShadowToast.getTextOfLatestToast());
        assertEquals(expected.size(), printer.getWritten().length);
    }

    @Test
    public void accuracyComesFromManagerBeforeClientConfig() {
        // Only the client config is set here: quantities keep three decimals, and
        // formatTrimmedNumber rounds 1.2356 to two decimals (1.24) and drops the zeros of 1.500;
        // non-numeric input gives an empty string.
        DhbApplication.config = client("2", "3");
        assertEquals("2.345", DhbUtils.formatQuantityString("2.345"));
        assertEquals("1.5", DhbUtils.formatTrimmedNumber("1.500", 1));
        assertEquals("1.24", DhbUtils.formatTrimmedNumber("1.2356", 1));
        assertEquals("", DhbUtils.formatTrimmedNumber("abc", 1));

        // The manager config takes over even though the client config is still set, so one
        // quantity decimal turns 2.345 into 2.3.
        MHomeActivity.managerConfig = manager("1", "1");
        assertEquals("2.3", DhbUtils.formatQuantityString("2.345"));
        EditText price = new EditText(ctx);
        DhbUtils.setPriceInputFilter(price);
        // Appending one character at a time runs the filter on each insert, as typing does; with
        // one price decimal, the 3 and the 4 are refused.
        for (char c : "1.234".toCharArray()) {
            price.append(String.valueOf(c));
        }
        assertEquals("1.2", price.getText().toString());

        // With neither config set, the filter allows whole numbers only, at most six digits, and
        // sets a plain number input type.
        MHomeActivity.managerConfig = null;
        DhbApplication.config = null;
        EditText whole = new EditText(ctx);
        DhbUtils.setPriceInputFilter(whole);
        whole.setText("1234567");
        assertEquals("123456", whole.getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, whole.getInputType());
    }

    @Test
    public void goodsTagsComeFromCodes() {
        // Codes 1 and 3 put two tags before the name; the null third argument adds nothing in this
        // case.
        SpannableStringBuilder name = DhbUtils.buildGoodsTags(new StringBuilder("Tea"), "1,3", null);
        // Each tag is its character padded by two spaces on each side and followed by one
        // unspanned space, so the spans run 0 to 5 and 6 to 11, then Tea follows.
        assertEquals("  热     新   Tea", name.toString());
        RoundBackgroundSpan[] tags = name.getSpans(0, name.length(), RoundBackgroundSpan.class);
        assertEquals(2, tags.length);
        // Each tag's background covers its own five characters alone.
        for (RoundBackgroundSpan tag : tags) {
            assertEquals(5, name.getSpanEnd(tag) - name.getSpanStart(tag));
        }
        // An empty code list leaves the name unchanged.
        assertEquals("Tea", DhbUtils.buildGoodsTags(new StringBuilder("Tea"), "", null).toString());
    }

    @Test
    public void listViewHeightSumsRowsAndDividers() {
        LinearLayout parent = new LinearLayout(ctx);
        ListView list = new ListView(ctx);
        // The parent gives the list LinearLayout params with height 10, which setListViewHeight
        // overwrites.
        parent.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        list.setAdapter(new ArrayAdapter<String>(ctx, 0, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup group) {
                View row = new View(getContext());
                row.setMinimumHeight(100);
                return row;
            }
        });
        // Three rows of 100 with two dividers of 2 between them gives 300 + 4 = 304.
        list.setDividerHeight(2);
        ListViewUtils.setListViewHeight(list);
        assertEquals(304, list.getLayoutParams().height);
    }
}

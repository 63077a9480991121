/*
 * Checks the cart presenter's view-free rules on fixtures: item() builds string maps keyed as the
 * presenter reads them, and order() parses GoodsOrder objects from JSON shaped like the server's.
 * The tests price a list's selected entries, save a selection, clear it for edit mode and restore
 * it, and group orders by collaborator. Presenter calls change the maps and the GoodsOrder flags
 * in place, so each assert depends on the calls made before it.
 */
package com.rs.dhb.shoppingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;
import com.rs.dhb.shoppingcar.presenter.CartPresenter;
import com.rsung.dhbplugin.json.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter's rules that the cart's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPresenterTest {

    /**
     * Price tiers by base quantity; the last has an empty end and so no upper bound. The summary
     * test expects 12 base units to take the 4.5 tier and 60 to take the 4 tier.
     */
    private static final String TIERS = "[{\"start\":\"1\",\"end\":\"10\",\"price\":\"5\"},{\"start\":\"10\",\"end\":\"50\",\"price\":\"4.5\"},{\"start\":\"50\",\"end\":\"\",\"price\":\"4\"}]";

    private final CartPresenter presenter = new CartPresenter(null);

    /**
     * goodsId is the first three characters of priceId, so 1021 and 1022 are two entries of goods
     * 102, and order("104", ..., "1041", "1042") matches item 1041 and item 1042. Without tiers,
     * hasStgPrice is "F" and stgPrice holds the text "null".
     */
    private static Map<String, String> item(String priceId, String units, String number, String price, String cvs, String selected, String tiers) {
        Map<String, String> item = new HashMap<>();
        item.put("goodsId", priceId.substring(0, 3));
        item.put("priceId", priceId);
        item.put("units", units);
        item.put("number", number);
        item.put("price", price);
        item.put("cvsNumber", cvs);
        item.put("selected", selected);
        item.put("hasStgPrice", tiers == null ? "F" : "T");
        item.put("stgPrice", tiers == null ? "null" : tiers);
        return item;
    }

    /**
     * The order and every option start selected "T"; a test that needs an unselected option
     * changes it after building. The comma goes only between options, so option_data stays a valid
     * JSON array.
     */
    private static GoodsOrder order(String goodsId, String collaboratorId, String... priceIds) {
        StringBuilder options = new StringBuilder();
        for (String priceId : priceIds) {
            if (options.length() > 0) options.append(',');
            options.append("{\"goods_id\":\"").append(goodsId).append("\",\"price_id\":\"").append(priceId).append("\",\"is_selected\":\"T\"}");
        }
        String json = "{\"goods_id\":\"" + goodsId + "\",\"collaborator_id\":\"" + collaboratorId + "\",\"is_selected\":\"T\",\"option_data\":[" + options + "]}";
        return (GoodsOrder) JsonUtil.fromJson(json, GoodsOrder.class);
    }

    @Test
    public void summaryPricesSelectedEntriesInBaseUnitsWithTiers() {
        List<Map<String, String>> items = new ArrayList<>(Arrays.asList(
                // 2 containers of 12 at 2.5: 60
                item("1011", "container_units", "2", "2.5", "12", "T", null),
                // 12 base units fall in the 10-50 tier: 12 × 4.5 = 54
                item("1021", "base_units", "12", "5", "10", "T", TIERS),
                // 6 containers of 10 are 60 base units, in the open tier: 60 × 4 = 240
                item("1022", "container_units", "6", "5", "10", "T", TIERS),
                item("1031", "base_units", "3", "60", "4", "F", null)));
        // Count 20 is 2 + 12 + 6, the entered numbers of the selected entries whatever their unit,
        // and price is 60 + 54 + 240 with two decimals. The unselected 1031 adds nothing to either
        // but makes selected "F".
        Map<String, String> summary = presenter.calculateSummary(items);
        assertEquals("3", summary.get("kind"));
        assertEquals("20", summary.get("count"));
        assertEquals("354.00", summary.get("price"));
        assertEquals("F", summary.get("selected"));

        items.get(3).put("selected", "T");
        assertEquals("T", presenter.calculateSummary(items).get("selected"));
        // With nothing selected the summary is expected to be an empty map rather than one holding
        // zeros.
        presenter.setAllSelected(new ArrayList<GoodsOrder>(), items, "F");
        assertTrue(presenter.calculateSummary(items).isEmpty());

        // Whole containers of 24 at the offer price 78, the rest at 3.5: 2 containers are 156, 30
        // base units are 78 + 6 × 3.5 = 99; a typed "20." counts as 20.
        Map<String, String> containers = item("1041", "container_units", "2", "3.5", "24", "T", null);
        Map<String, String> base = item("1042", "base_units", "30", "3.5", "24", "T", null);
        containers.put("offerPrice", "78");
        base.put("offerPrice", "78");
        // The third entry adds 20 × 1, so price is 156 + 99 + 20 = 275.00, and count is again the
        // entered numbers, 2 + 30 + 20 = 52.
        summary = presenter.calculateSummary(Arrays.asList(containers, base, item("1051", "base_units", "20.", "1", "1", "T", null)));
        assertEquals("52", summary.get("count"));
        assertEquals("275.00", summary.get("price"));
    }

    @Test
    public void leavingEditModeRestoresTheSelectionOnce() {
        GoodsOrder a = order("101", "0", "1011");
        GoodsOrder b = order("104", "21", "1041", "1042");
        List<GoodsOrder> orders = Arrays.asList(a, b);
        List<Map<String, String>> items = Arrays.asList(
                item("1011", "base_units", "1", "1", "1", "T", null),
                item("1041", "base_units", "1", "1", "1", "F", null),
                item("1042", "base_units", "1", "1", "1", "T", null));
        // Mirrors the unselected item 1041 in its option flag, so items and orders agree when the
        // selection is saved.
        b.getOption_data().get(0).setIs_selected("F");
        Map<String, String> params = new HashMap<>();

        presenter.saveSelection(params, items);
        // Clears every selection, as for edit mode, after the save above has kept the old one in
        // params.
        presenter.setAllSelected(orders, items, "F");
        // In edit mode the user marks 1041 only.
        items.get(1).put("selected", "T");
        b.getOption_data().get(0).setIs_selected("T");
        presenter.restoreSelection(params, orders, items);

        // The restore puts back the saved T, F, T in both the items and the option flags; goods
        // 104 then has one option off, so its order and group flags read "F" while goods 101 stays
        // "T".
        assertEquals(Arrays.asList("T", "F", "T"), Arrays.asList(items.get(0).get("selected"), items.get(1).get("selected"), items.get(2).get("selected")));
        assertEquals("T", a.getOption_data().get(0).getIs_selected());
        assertEquals("F", b.getOption_data().get(0).getIs_selected());
        assertEquals("T", b.getOption_data().get(1).getIs_selected());
        assertEquals("F", b.getIs_selected());
        assertEquals("T", a.getIs_group_selected());
        assertEquals("F", b.getIs_group_selected());

        // A later restore (back after leaving edit mode) keeps what was chosen since.
        items.get(0).put("selected", "F");
        // The saved selection is expected to apply only to the first restore after saving, so a
        // later restore keeps the user's newer choice.
        presenter.restoreSelection(params, orders, items);
        assertEquals("F", items.get(0).get("selected"));
    }

    @Test
    public void ordersOfOneCollaboratorComeTogetherInFirstSeenOrder() {
        // Collaborators A, B, A, C, B: the expected ids gather each collaborator's goods in list
        // order, with the groups in the order their collaborator first appears; toInvalidOrders is
        // expected to group the same way.
        List<GoodsOrder> list = Arrays.asList(order("1", "A", "11"), order("2", "B", "21"), order("3", "A", "31"), order("4", "C", "41"), order("5", "B", "51"));
        List<String> ids = new ArrayList<>();
        for (GoodsOrder o : presenter.toGoodsOrders(list)) {
            ids.add(o.getGoods_id());
        }
        assertEquals(Arrays.asList("1", "3", "2", "5", "4"), ids);
        ids.clear();
        for (GoodsOrder o : presenter.toInvalidOrders(list)) {
            ids.add(o.getGoods_id());
        }
        assertEquals(Arrays.asList("1", "3", "2", "5", "4"), ids);
    }
}

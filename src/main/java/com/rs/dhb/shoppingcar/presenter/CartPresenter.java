/*
 * Drives the cart screen. It loads the server's cart and turns its goods into flat entry maps for
 * the list. As the user edits, it keeps those entries, a per-goods quantity map and the selection
 * in step, then saves them back before leaving or ordering. Every server call goes through send,
 * which shows a loading dialog and posts an action with JSON val; Reply subclasses handle the
 * outcome. Saving fails at once until one load has succeeded. The static cachedItems and
 * cachedGroups outlive one presenter and are laid over later loads, while savedSelection holds the
 * pre-edit selection that save posts in edit mode.
 */
package com.rs.dhb.shoppingcar.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.rs.dhb.base.app.AppNavigator;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.NOptionsResult.NumberPrice;
import com.rs.dhb.net.request.RequestUtil;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OCartResult.OCartoption;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;
import com.rs.dhb.shoppingcar.view.CartView;
import com.rs.dhb.utils.DhbUtils;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.net.NetworkListener;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads, edits and saves the cart for CartView. An entry ("item") is a map with the keys of
 * CartNewAdapter's buildOptionParams: goodsId, priceId, optionsId, units, number, price (per base
 * unit), cvsNumber, selected, hasStgPrice, stgPrice (the tiers as JSON) and group_position; an
 * entry made by fillCartItems also keeps offerPrice (the goods' offer_whole_price).
 */
public class CartPresenter {

    /**
     * Request codes handed to RequestUtil with each call; the reply handlers here do not look at
     * the code they get back.
     */
    private static final int REQUEST_LOAD = 1101;
    private static final int REQUEST_SAVE = 1102;
    private static final int REQUEST_COLLECT = 1103;
    private static final int REQUEST_CLEAR = 1104;
    private static final int REQUEST_CHECK = 1105;
    /**
     * Units value meaning the quantity is already in base units; any other units value is
     * multiplied by cvsNumber in calculateSummary.
     */
    private static final String BASE_UNITS = "base_units";

    /** The current cart, kept app-wide: copies of its entries. */
    private static List<Map<String, String>> cachedItems = new ArrayList<Map<String, String>>();
    /** The current cart per goods id: price id to quantity. */
    private static Map<String, Map<String, String>> cachedGroups = new HashMap<String, Map<String, String>>();

    private final CartView view;
    /**
     * Flipped only by toggleEdit. It sets each order's eidt flag, and in save it decides whether
     * savedSelection replaces the entries' own selection.
     */
    private boolean editing;
    /** Whether the next submitCart asks for the order check. */
    private boolean ordering;
    /** The last cart reply that arrived; each load before the first is a refresh. */
    private String lastReply;
    /** The entries made by the last fillCartItems. */
    private List<Map<String, String>> filledItems = new ArrayList<Map<String, String>>();
    /** The screen's per-goods map, kept up to date once groupItems handed it over. */
    private Map<String, Map<String, String>> groupMap;
    /** The selection that saveSelection put aside on entering edit mode, by price id. */
    private Map<String, String> savedSelection = new HashMap<String, String>();

    public CartPresenter(CartView view) {
        this.view = view;
    }

    /**
     * Loads the cart. A pull passes the entries and is a refresh, and so is each load until one
     * has arrived; a later load (items null) lays the cached entries over the reply, keeping
     * local edits.
     */
    public void loadCart(Context ctx, List<Map<String, String>> items) {
        // Example: with no reply yet, a call with items null gives refresh true and keep null, so
        // the raw reply goes to the view. Once a reply has arrived, items null gives refresh
        // false, and cachedItems is laid over the new reply.
        boolean refresh = items != null || lastReply == null;
        load(ctx, refresh ? items : cachedItems, refresh);
    }

    /**
     * On success the reply goes to the view (with keep laid over it unless refreshing); on failure
     * the message is toasted and the last known cart, with keep over it, ends the pull.
     */
    private void load(Context ctx, final List<Map<String, String>> keep, final boolean refresh) {
        send(ctx, "cartList", new HashMap<String, Object>(), REQUEST_LOAD, new Reply(ctx) {
            @Override public void networkSuccess(int code, Object result) {
                // Kept as the base for later non-refresh loads and failure fallbacks, and as the
                // sign that save may run.
                lastReply = result.toString();
                view.onCartLoaded(refresh ? lastReply : applyItems(lastReply, keep), refresh);
            }

            @Override void failed() {
                // When no reply has ever arrived, the view still gets a parseable cart with an
                // empty data object.
                view.onCartLoaded(lastReply == null ? "{\"data\":{}}" : applyItems(lastReply, keep), false);
            }
        });
    }

    /** Writes the entries' number, units and selection into the reply's goods. */
    private String applyItems(String reply, List<Map<String, String>> items) {
        OCartResult result = (OCartResult) JsonUtil.fromJson(reply, OCartResult.class);
        // With nothing to lay over, or a reply that does not parse into a list, the reply text
        // goes back unchanged.
        if (items == null || items.isEmpty() || result == null || result.getData() == null || result.getData().getList() == null) {
            return reply;
        }
        // Keyed by price id; when two entries share one, the later entry wins.
        Map<String, Map<String, String>> byPrice = new HashMap<String, Map<String, String>>();
        for (Map<String, String> item : items) {
            byPrice.put(item.get("priceId"), item);
        }
        for (GoodsOrder order : result.getData().getList()) {
            boolean all = true;
            for (OCartoption o : entries(order)) {
                Map<String, String> item = byPrice.get(o.getPrice_id());
                if (item != null) {
                    o.setNumber(item.get("number"));
                    o.setUnits(item.get("units"));
                    o.setIs_selected(item.get("selected"));
                }
                // A part with no matching entry keeps the reply's selection but still counts
                // toward the goods' flag.
                all &= "T".equals(o.getIs_selected());
            }
            // Example: parts "T" and "F" give "F". A goods with no parts leaves all true and so
            // gets "T".
            order.setIs_selected(all ? "T" : "F");
        }
        return JsonUtil.toJson(result);
    }

    /** One entry per priced part of each goods, in the order the list shows them. */
    public void fillCartItems(Context ctx, List<GoodsOrder> list) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        // Regrouped first so group_position is the goods' index in the order the list shows; all
        // options of one goods share that index.
        List<GoodsOrder> orders = toGoodsOrders(list);
        for (int i = 0; i < orders.size(); i++) {
            GoodsOrder order = orders.get(i);
            for (OCartoption o : entries(order)) {
                Map<String, String> item = new HashMap<String, String>();
                item.put("goodsId", o.getGoods_id());
                item.put("priceId", o.getPrice_id());
                // An empty options id is stored as "0".
                item.put("optionsId", StringUtils.isEmpty(o.getOptions_id()) ? "0" : o.getOptions_id());
                item.put("units", o.getUnits());
                item.put("number", o.getNumber());
                // whole_price is stored as price per base unit. offer_whole_price is stored as
                // offerPrice, which calculateSummary uses only when it is numeric.
                item.put("price", o.getWhole_price());
                item.put("offerPrice", o.getOffer_whole_price());
                item.put("cvsNumber", order.getConversion_number());
                item.put("selected", o.getIs_selected());
                boolean tiered = o.getNumber_price() != null && !o.getNumber_price().isEmpty();
                item.put("hasStgPrice", tiered ? "T" : "F");
                item.put("stgPrice", JsonUtil.toJson(o.getNumber_price()));
                item.put("group_position", String.valueOf(i));
                items.add(item);
            }
        }
        // Kept so a later groupItems can build the per-goods map from these same entries.
        filledItems = items;
        view.clearCartItems();
        view.addCartItems(items);
    }

    /** Fills map with, per goods id, its entries' quantities by price id; keeps it up to date. */
    public void groupItems(Map<String, Map<String, String>> map) {
        // The caller's map is filled in place and kept, so updateItem and removeItems rewrite it
        // after each change.
        groupMap = map;
        regroup(filledItems);
    }

    private void regroup(List<Map<String, String>> items) {
        if (groupMap != null) {
            // Cleared and refilled rather than replaced, so the caller's reference stays valid;
            // before groupItems is called there is no map to update.
            groupMap.clear();
            groupMap.putAll(groupsOf(items));
        }
    }

    private static Map<String, Map<String, String>> groupsOf(List<Map<String, String>> items) {
        Map<String, Map<String, String>> groups = new HashMap<String, Map<String, String>>();
        for (Map<String, String> item : items) {
            Map<String, String> group = groups.get(item.get("goodsId"));
            if (group == null) {
                group = new HashMap<String, String>();
                groups.put(item.get("goodsId"), group);
            }
            // Example: entries (g1,p1,2), (g1,p2,3) and (g2,p3,1) give {g1:{p1:2, p2:3},
            // g2:{p3:1}}. A repeated price id keeps the last number.
            group.put(item.get("priceId"), item.get("number"));
        }
        return groups;
    }

    /** Copies number, units and selected of params into the entry with its priceId. */
    public void updateItem(List<Map<String, String>> items, Map<String, String> params) {
        for (Map<String, String> item : items) {
            // Calls equals on each entry's priceId, so every entry needs one; all entries with a
            // matching priceId are updated.
            if (item.get("priceId").equals(params.get("priceId"))) {
                item.put("number", params.get("number"));
                item.put("units", params.get("units"));
                item.put("selected", params.get("selected"));
            }
        }
        regroup(items);
    }

    public void removeItems(List<Map<String, String>> items, String[] priceIds) {
        Set<String> ids = new HashSet<String>();
        for (String id : priceIds) {
            ids.add(id);
        }
        for (Iterator<Map<String, String>> it = items.iterator(); it.hasNext();) {
            if (ids.contains(it.next().get("priceId"))) {
                it.remove();
            }
        }
        regroup(items);
    }

    /** The goods on sale, one collaborator's next to each other, marked with the edit mode. */
    public List<GoodsOrder> toGoodsOrders(List<GoodsOrder> list) {
        List<GoodsOrder> orders = byCollaborator(list);
        for (GoodsOrder order : orders) {
            order.setEidt(editing);
        }
        return orders;
    }

    /** The goods no longer on sale, one collaborator's next to each other. */
    public List<GoodsOrder> toInvalidOrders(List<GoodsOrder> list) {
        return byCollaborator(list);
    }

    /** Keeps the first-seen order of collaborators and of goods within each. */
    private static List<GoodsOrder> byCollaborator(List<GoodsOrder> list) {
        // The LinkedHashMap keeps collaborators in first-seen order. Example: A1, B1, A2 gives A1,
        // A2, B1. Orders with a null collaborator id form one group of their own.
        Map<String, List<GoodsOrder>> groups = new LinkedHashMap<String, List<GoodsOrder>>();
        if (list != null) {
            for (GoodsOrder order : list) {
                List<GoodsOrder> group = groups.get(order.getCollaborator_id());
                if (group == null) {
                    group = new ArrayList<GoodsOrder>();
                    groups.put(order.getCollaborator_id(), group);
                }
                group.add(order);
            }
        }
        List<GoodsOrder> orders = new ArrayList<GoodsOrder>();
        for (List<GoodsOrder> group : groups.values()) {
            orders.addAll(group);
        }
        return orders;
    }

    public void showInvalid(List<GoodsOrder> invalidOrders) {
        view.showInvalidOrders(invalidOrders);
    }

    public void resetFooters() {
        view.removeFooters();
    }

    public void setHasGoods(boolean hasGoods) {
        view.showGoods(hasGoods);
    }

    public void toggleEdit() {
        // editing flips before the view is told, so toGoodsOrders calls made while the view
        // toggles see the new mode.
        editing = !editing;
        view.toggleEditMode();
    }

    /**
     * Over the selected entries: kind (how many), count (sum of quantities), price and selected
     * ("T" when every entry is). An entry costs its quantity in base units (× cvsNumber for
     * container units) at its tier's price when hasStgPrice is "T", else in whole containers at
     * offerPrice and the rest at its price when offerPrice is a number, else at its price. Empty
     * when nothing is selected.
     */
    public Map<String, String> calculateSummary(List<Map<String, String>> items) {
        Map<String, String> summary = new HashMap<String, String>();
        int kind = 0;
        double count = 0;
        double price = 0;
        boolean all = true;
        for (Map<String, String> item : items) {
            // A single unselected entry makes the summary's selected flag "F".
            if (!"T".equals(item.get("selected"))) {
                all = false;
                continue;
            }
            kind++;
            // number() reads missing or non-numeric values as 0.
            double number = number(item.get("number"));
            // count sums quantities in each entry's own units, before conversion to base units.
            count += number;
            if (!BASE_UNITS.equals(item.get("units"))) {
                // Example: 3 in container units with cvsNumber 12 becomes 36 base units.
                number *= number(item.get("cvsNumber"));
            }
            if ("T".equals(item.get("hasStgPrice"))) {
                // The tier is looked up by the base-unit quantity, and its price is multiplied by
                // that quantity; when no tier matches, the entry adds 0.
                price += tierPrice((NumberPrice[]) JsonUtil.fromJson(item.get("stgPrice"), NumberPrice[].class), number) * number;
            } else if (StringUtils.isNumeric(item.get("offerPrice"))) {
                double cvs = number(item.get("cvsNumber"));
                // Example: 30 base units, cvsNumber 12, offerPrice 100 and price 9 give 100 × 2 +
                // 6 × 9 = 254.
                price += number(item.get("offerPrice")) * (int) (number / cvs) + number % cvs * number(item.get("price"));
            } else {
                price += number(item.get("price")) * number;
            }
        }
        if (kind == 0) {
            return summary;
        }
        summary.put("kind", String.valueOf(kind));
        summary.put("count", DhbUtils.formatTrimmedNumber(String.valueOf(count), 0));
        summary.put("price", DhbUtils.formatPriceWithConfig(price));
        summary.put("selected", all ? "T" : "F");
        return summary;
    }

    /** The first tier that is open-ended or ends above the quantity; 0 when none. */
    private static double tierPrice(NumberPrice[] tiers, double number) {
        if (tiers != null) {
            for (NumberPrice tier : tiers) {
                // Relies on tiers ordered by rising end. Example: tiers (end 10, price 5), (end
                // 50, price 4), (no end, price 3). A quantity of 10 is not below 10, so it gets 4,
                // and a quantity of 60 reaches the open tier and gets 3.
                if (!StringUtils.isNumeric(tier.getEnd()) || number < Double.valueOf(tier.getEnd())) {
                    return number(tier.getPrice());
                }
            }
        }
        return 0;
    }

    private static double number(String s) {
        return StringUtils.isNumeric(s) ? Double.valueOf(s) : 0;
    }

    /** Notes each entry's selection in params, by price id; saves made in edit mode post it. */
    public void saveSelection(Map<String, String> params, List<Map<String, String>> items) {
        // params becomes savedSelection itself, not a copy, so when restoreSelection clears that
        // same map, save stops posting the noted flags.
        savedSelection = params;
        params.clear();
        for (Map<String, String> item : items) {
            // For a repeated price id, the last entry's flag is noted.
            params.put(item.get("priceId"), item.get("selected"));
        }
    }

    /** Sets flag on every order, its group flag, its entries and the entry maps. */
    public void setAllSelected(List<GoodsOrder> orders, List<Map<String, String>> items, String flag) {
        for (GoodsOrder order : orders) {
            order.setIs_selected(flag);
            order.setIs_group_selected(flag);
            for (OCartoption o : entries(order)) {
                o.setIs_selected(flag);
            }
        }
        for (Map<String, String> item : items) {
            item.put("selected", flag);
        }
    }

    /**
     * Puts back the selection saveSelection noted, into the entry maps, the orders' entries, the
     * orders and their collaborators' group flags, and forgets it, so it is restored once.
     */
    public void restoreSelection(Map<String, String> params, List<GoodsOrder> orders, List<Map<String, String>> items) {
        // Nothing was noted, or it was already restored, so the current selection stays.
        if (params.isEmpty()) {
            return;
        }
        for (Map<String, String> item : items) {
            String selected = params.get(item.get("priceId"));
            if (selected != null) {
                item.put("selected", selected);
            }
        }
        Map<String, Boolean> groups = new HashMap<String, Boolean>();
        for (GoodsOrder order : orders) {
            boolean all = true;
            for (OCartoption o : entries(order)) {
                String selected = params.get(o.getPrice_id());
                if (selected != null) {
                    o.setIs_selected(selected);
                }
                // Parts missing from params keep their flag but still count toward the order's
                // flag.
                all &= "T".equals(o.getIs_selected());
            }
            order.setIs_selected(all ? "T" : "F");
            Boolean group = groups.get(order.getCollaborator_id());
            // A collaborator's flag stays true only while each of its orders is fully selected.
            // Example: orders "T" and "F" give false.
            groups.put(order.getCollaborator_id(), (group == null || group) && all);
        }
        // A second pass is needed because a collaborator's flag is final only after all its orders
        // have been seen.
        for (GoodsOrder order : orders) {
            order.setIs_group_selected(groups.get(order.getCollaborator_id()) ? "T" : "F");
        }
        params.clear();
    }

    /** Removes the entries selected in the orders or in the entry maps. */
    public void deleteSelected(Context ctx, List<GoodsOrder> orders, List<Map<String, String>> items) {
        // ids may repeat, for example when an entry is selected both in an order and in its map;
        // removeItems gathers them into a set.
        List<String> ids = new ArrayList<String>();
        for (GoodsOrder order : orders) {
            for (OCartoption o : entries(order)) {
                if ("T".equals(o.getIs_selected())) {
                    ids.add(o.getPrice_id());
                }
            }
        }
        for (Map<String, String> item : items) {
            if ("T".equals(item.get("selected"))) {
                ids.add(item.get("priceId"));
            }
        }
        // Only the local entries change; the server's cart changes at the next save.
        removeItems(items, ids.toArray(new String[0]));
        view.onDeleted();
    }

    /** Saves the entries on the server, then reloads keeping the list position. */
    public void syncCart(final List<Map<String, String>> items, final Context ctx) {
        save(ctx, items, new Reply(ctx) {
            @Override public void networkSuccess(int code, Object result) {
                // Reloads with these entries laid over the reply, so the list shows them even when
                // the reply lags the save.
                load(ctx, items, false);
            }
        });
    }

    /** Adds the goods of the selected entries to the favourites. */
    public void collectSelected(List<Map<String, String>> items, Context ctx) {
        // One id per goods even when several of its options are selected, kept in first-seen
        // order. Example: the ids are posted as "g1,g2".
        Set<String> goodsIds = new LinkedHashSet<String>();
        for (Map<String, String> item : items) {
            if ("T".equals(item.get("selected"))) {
                goodsIds.add(item.get("goodsId"));
            }
        }
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("goods_ids", TextUtils.join(",", goodsIds));
        send(ctx, "collectGoods", val, REQUEST_COLLECT, new Reply(ctx) {
            @Override public void networkSuccess(int code, Object result) {
                view.onCollected();
            }
        });
    }

    /** Drops the goods (comma-separated ids) from the server's cart. */
    public void clearInvalid(Context ctx, String ids) {
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("goods_ids", ids);
        send(ctx, "clearInvalid", val, REQUEST_CLEAR, new Reply(ctx) {
            @Override public void networkSuccess(int code, Object result) {
                view.onInvalidCleared();
            }
        });
    }

    /** Keeps copies of the entries and the per-goods map as the app's current cart. */
    public void cacheCart(List<Map<String, String>> items, Map<String, Map<String, String>> groups) {
        // Each map is copied, so later edits on screen do not change the cache that loadCart lays
        // over later replies.
        List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
        for (Map<String, String> item : items) {
            copy.add(new HashMap<String, String>(item));
        }
        cachedItems = copy;
        Map<String, Map<String, String>> groupsCopy = new HashMap<String, Map<String, String>>();
        for (Map.Entry<String, Map<String, String>> e : groups.entrySet()) {
            groupsCopy.put(e.getKey(), new HashMap<String, String>(e.getValue()));
        }
        cachedGroups = groupsCopy;
    }

    /** Keeps the entries as the app's current cart and notes whether the next submit orders. */
    public void saveCart(List<Map<String, String>> items, Context ctx, boolean toOrder) {
        // The per-goods map is rebuilt from the entries, not taken from the screen.
        cacheCart(items, groupsOf(items));
        ordering = toOrder;
    }

    /**
     * Saves the entries on the server; when ordering, then asks for the order check. Without
     * ordering the view is told it may leave, even when saving failed.
     */
    public void submitCart(final Context ctx, List<Map<String, String>> items) {
        // ordering is read and reset before the request, so one saveCart(…, true) leads to one
        // order check only.
        final boolean toOrder = ordering;
        ordering = false;
        save(ctx, items, new Reply(ctx) {
            @Override public void networkSuccess(int code, Object result) {
                if (toOrder) {
                    send(ctx, "checkCart", new HashMap<String, Object>(), REQUEST_CHECK, new Reply(ctx) {
                        @Override public void networkSuccess(int code, Object result) {
                            view.onCheckResult(result);
                        }
                    });
                } else {
                    view.onSubmitted();
                }
            }

            // After a failed save while ordering, the view hears nothing more; a network failure
            // has already shown its toast.
            @Override void failed() {
                if (!toOrder) {
                    view.onSubmitted();
                }
            }
        });
    }

    /**
     * Replaces the server cart's entries with these, in edit mode with the selection put aside.
     * Before any load has arrived there are no entries to save over the server's, so it fails.
     */
    private void save(Context ctx, List<Map<String, String>> items, Reply reply) {
        // Calls failed() directly, so no request is made and no toast is shown.
        if (lastReply == null) {
            reply.failed();
            return;
        }
        List<Map<String, String>> cart = new ArrayList<Map<String, String>>();
        for (Map<String, String> item : items) {
            Map<String, String> entry = new HashMap<String, String>();
            entry.put("goods_id", item.get("goodsId"));
            entry.put("price_id", item.get("priceId"));
            entry.put("number", item.get("number"));
            entry.put("units", item.get("units"));
            // Example: while editing with savedSelection {p1:"T"}, entry p1 marked "F" is posted
            // as "T". An entry not in the map posts its own flag.
            String kept = editing ? savedSelection.get(item.get("priceId")) : null;
            entry.put("is_selected", kept != null ? kept : item.get("selected"));
            cart.add(entry);
        }
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("cart", cart);
        send(ctx, "saveCart", val, REQUEST_SAVE, reply);
    }

    private void send(Context ctx, String action, Map<String, Object> val, int code, NetworkListener listener) {
        // Every action shows the loading dialog before it sends.
        LoadingDialog.show(ctx, "加载中...");
        // val is changed in place, so the caller's map gains skey.
        val.put("skey", AppNavigator.skey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", action);
        params.put("val", JsonUtil.toJson(val));
        RequestUtil.sendRequest(listener, C.BaseUrl, code, params);
    }

    /** The priced parts of a goods: its single data, or its options. */
    private static List<OCartoption> entries(GoodsOrder order) {
        List<OCartoption> list = new ArrayList<OCartoption>();
        // option_data wins over single_data; a goods with neither gives an empty list.
        if (!order.getOption_data().isEmpty()) {
            list.addAll(order.getOption_data());
        } else if (order.getSingle_data() != null) {
            list.add(order.getSingle_data());
        }
        return list;
    }

    /** A reply handler whose failure toasts the server's message, then runs failed(). */
    private abstract class Reply implements NetworkListener {
        private final Context ctx;

        Reply(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * Shows the failure result as a toast, then runs the subclass's failure step.
         */
        @Override public void networkFailure(int code, Object result) {
            ToastUtils.show(ctx, String.valueOf(result));
            failed();
        }

        /**
         * Does nothing by default; load and submitCart override it, and save calls it directly
         * when no load has arrived.
         */
        void failed() {
        }
    }
}

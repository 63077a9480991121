package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN part of the backend stand-in: the shopping cart. State is the "cart" section of the
 * data file, changed in memory:
 * - collaborators: collaborator_id, collaborator_name, collaborator_money (minimum amount of an
 *   order from them; "0" for none);
 * - promotions: promotion_id, promotion_name, promotion_type ("special" or a gift);
 * - goods: the catalogue. on_sale "F" marks goods no longer on sale; min_order is in order_units;
 *   conversion_number base units make one container; inventory_control "N" holds quantities to
 *   the stock, "Y" lets them pass it; prices holds one entry per option (options_id "0" for goods
 *   without options): price_id, whole_price per base unit, goods_price (the old price),
 *   offer_whole_price per whole container, stock in base units, number_price tiers by base
 *   quantity (end "" is open);
 * - cart: the entries (price_id, number, units "base_units" or "container_units", is_selected);
 * - favorites: the collected goods ids.
 * An amount is worked out as CartNewAdapter does for the collaborator hint: the quantity in base
 * units at the first tier that is open or ends above it; without tiers, whole containers at the
 * offer price when there is one and the rest at whole_price.
 */
class CartStore {

    private final JsonObject section;

    CartStore(JsonObject section) {
        this.section = section;
    }

    /** The reply's data for a cart action, or null when the action is not the cart's. */
    synchronized JsonElement handle(String action, JsonObject params) {
        if ("cartList".equals(action)) {
            return load();
        } else if ("saveCart".equals(action)) {
            return save(params);
        } else if ("collectGoods".equals(action)) {
            return collect(params);
        } else if ("clearInvalid".equals(action)) {
            return clearInvalid(params);
        } else if ("checkCart".equals(action)) {
            return check();
        }
        return null;
    }

    /**
     * The cart joined with the catalogue: list (goods on sale) and invalid_list (goods no longer
     * on sale), one order per goods in the order the cart first holds them; total_price, the
     * amount of the selected entries on sale; cart_mark; notice, naming the entries held to their
     * stock that pass it (empty when none); collaborator, one line per collaborator with a
     * minimum amount that its selected goods do not reach (what the order check would refuse),
     * lines joined by ",".
     */
    private JsonObject load() {
        Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
        double total = 0;
        List<String> shortStock = new ArrayList<String>();
        for (JsonElement e : cart()) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject goods = goodsOfPrice(str(entry, "price_id"));
            JsonObject price = price(goods, str(entry, "price_id"));
            JsonObject order = orders.get(str(goods, "goods_id"));
            if (order == null) {
                order = order(goods);
                orders.put(str(goods, "goods_id"), order);
            }
            JsonObject option = option(goods, price, entry);
            if (hasOptions(goods)) {
                order.getAsJsonArray("option_data").add(option);
            } else {
                order.add("single_data", option);
            }
            if (!"T".equals(str(entry, "is_selected"))) {
                order.addProperty("is_selected", "F");
                order.addProperty("is_group_selected", "F");
            }
            if (onSale(goods)) {
                if ("T".equals(str(entry, "is_selected"))) {
                    total += amount(goods, price, entry);
                }
                if ("N".equals(str(goods, "inventory_control")) && baseNumber(goods, entry) > num(str(price, "stock"))) {
                    shortStock.add(str(goods, "goods_name") + str(price, "options_name"));
                }
            }
        }
        JsonArray list = new JsonArray();
        JsonArray invalid = new JsonArray();
        for (JsonObject order : orders.values()) {
            (onSale(goods(str(order, "goods_id"))) ? list : invalid).add(order);
        }
        List<String> collaborators = new ArrayList<String>();
        for (Map.Entry<String, Double> shortfall : shortfalls().entrySet()) {
            JsonObject c = collaborator(shortfall.getKey());
            collaborators.add(str(c, "collaborator_name") + "起订￥" + str(c, "collaborator_money") + "，还差￥" + money(shortfall.getValue()));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("invalid_list", invalid);
        data.addProperty("total_price", money(total));
        data.addProperty("cart_mark", mark());
        data.addProperty("notice", shortStock.isEmpty() ? "" : String.join("、", shortStock) + "库存不足");
        data.addProperty("collaborator", String.join(",", collaborators));
        return data;
    }

    /**
     * Replaces the entries of goods on sale with the posted ones (goods no longer on sale stay
     * until clearInvalid). Refuses an unknown price id, a quantity that is not a number of at
     * least 0, and an unknown unit.
     */
    private JsonObject save(JsonObject params) {
        JsonArray posted = params.has("cart") ? params.getAsJsonArray("cart") : new JsonArray();
        JsonArray next = new JsonArray();
        for (JsonElement e : cart()) {
            if (!onSale(goodsOfPrice(str(e.getAsJsonObject(), "price_id")))) {
                next.add(e);
            }
        }
        for (JsonElement e : posted) {
            JsonObject in = e.getAsJsonObject();
            String priceId = str(in, "price_id");
            if (findGoodsOfPrice(priceId) == null) {
                throw new IllegalArgumentException("商品不存在：" + priceId);
            }
            String number = str(in, "number");
            if (!isNumber(number) || num(number) < 0) {
                throw new IllegalArgumentException("数量有误：" + number);
            }
            String units = str(in, "units");
            if (!"base_units".equals(units) && !"container_units".equals(units)) {
                throw new IllegalArgumentException("单位有误：" + units);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("price_id", priceId);
            entry.addProperty("number", number);
            entry.addProperty("units", units);
            entry.addProperty("is_selected", "T".equals(str(in, "is_selected")) ? "T" : "F");
            next.add(entry);
        }
        section.add("cart", next);
        JsonObject data = new JsonObject();
        data.addProperty("cart_mark", mark());
        return data;
    }

    /** Adds the goods (goods_ids, comma-separated) to the favourites; refuses none or unknown. */
    private JsonObject collect(JsonObject params) {
        List<String> ids = ids(str(params, "goods_ids"));
        if (ids.isEmpty()) {
            throw new IllegalArgumentException("请选择要收藏的商品");
        }
        if (!section.has("favorites")) {
            section.add("favorites", new JsonArray());
        }
        JsonArray favorites = section.getAsJsonArray("favorites");
        for (String id : ids) {
            if (goods(id) == null) {
                throw new IllegalArgumentException("商品不存在：" + id);
            }
            if (!favorites.contains(new JsonPrimitive(id))) {
                favorites.add(id);
            }
        }
        JsonObject data = new JsonObject();
        data.add("favorites", favorites.deepCopy());
        return data;
    }

    /** Drops the entries of the named goods that are no longer on sale. */
    private JsonObject clearInvalid(JsonObject params) {
        Set<String> ids = new HashSet<String>(ids(str(params, "goods_ids")));
        JsonArray next = new JsonArray();
        int removed = 0;
        for (JsonElement e : cart()) {
            JsonObject goods = goodsOfPrice(str(e.getAsJsonObject(), "price_id"));
            if (ids.contains(str(goods, "goods_id")) && !onSale(goods)) {
                removed++;
            } else {
                next.add(e);
            }
        }
        section.add("cart", next);
        JsonObject data = new JsonObject();
        data.addProperty("removed", removed);
        data.addProperty("cart_mark", mark());
        return data;
    }

    /**
     * Checks the selected entries on sale with a quantity: refuses none, a quantity under the
     * minimum order, one past the stock when held to it, and a collaborator's goods under its
     * minimum amount; otherwise the lines and their total.
     */
    private JsonObject check() {
        JsonArray lines = new JsonArray();
        double total = 0;
        for (JsonElement e : cart()) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject goods = goodsOfPrice(str(entry, "price_id"));
            JsonObject price = price(goods, str(entry, "price_id"));
            if (!onSale(goods) || !"T".equals(str(entry, "is_selected")) || num(str(entry, "number")) <= 0) {
                continue;
            }
            String name = str(goods, "goods_name") + str(price, "options_name");
            double base = baseNumber(goods, entry);
            double minBase = num(str(goods, "min_order")) * ("base_units".equals(str(goods, "order_units")) ? 1 : num(str(goods, "conversion_number")));
            if (base < minBase) {
                throw new IllegalArgumentException(name + "起订量不足，最少" + str(goods, "min_order") + unitName(goods, str(goods, "order_units")));
            }
            if ("N".equals(str(goods, "inventory_control")) && base > num(str(price, "stock"))) {
                throw new IllegalArgumentException(name + "库存不足，库存" + str(price, "stock") + str(goods, "base_units"));
            }
            double amount = amount(goods, price, entry);
            total += amount;
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", str(goods, "goods_id"));
            line.addProperty("goods_name", str(goods, "goods_name"));
            line.addProperty("options_name", str(price, "options_name"));
            line.addProperty("price_id", str(price, "price_id"));
            line.addProperty("number", str(entry, "number"));
            line.addProperty("units", str(entry, "units"));
            line.addProperty("amount", money(amount));
            lines.add(line);
        }
        if (lines.size() == 0) {
            throw new IllegalArgumentException("请选择要下单的商品");
        }
        for (Map.Entry<String, Double> shortfall : shortfalls().entrySet()) {
            JsonObject c = collaborator(shortfall.getKey());
            throw new IllegalArgumentException(str(c, "collaborator_name") + "未达起订金额￥" + str(c, "collaborator_money") + "，还差￥" + money(shortfall.getValue()));
        }
        JsonObject data = new JsonObject();
        data.add("lines", lines);
        data.addProperty("total", money(total));
        return data;
    }

    /** Per collaborator with a minimum amount and selected goods on sale: what their amount lacks. */
    private Map<String, Double> shortfalls() {
        Map<String, Double> amounts = new LinkedHashMap<String, Double>();
        for (JsonElement e : cart()) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject goods = goodsOfPrice(str(entry, "price_id"));
            if (!onSale(goods)) {
                continue;
            }
            if (!"T".equals(str(entry, "is_selected")) || num(str(entry, "number")) <= 0) {
                continue;
            }
            String id = str(goods, "collaborator_id");
            double amount = amount(goods, price(goods, str(entry, "price_id")), entry);
            amounts.put(id, (amounts.containsKey(id) ? amounts.get(id) : 0) + amount);
        }
        Map<String, Double> shortfalls = new LinkedHashMap<String, Double>();
        for (Map.Entry<String, Double> a : amounts.entrySet()) {
            double minimum = num(str(collaborator(a.getKey()), "collaborator_money"));
            if (minimum > 0 && a.getValue() < minimum) {
                shortfalls.put(a.getKey(), minimum - a.getValue());
            }
        }
        return shortfalls;
    }

    private double amount(JsonObject goods, JsonObject price, JsonObject entry) {
        double base = baseNumber(goods, entry);
        JsonArray tiers = price.has("number_price") ? price.getAsJsonArray("number_price") : new JsonArray();
        if (tiers.size() > 0) {
            for (JsonElement t : tiers) {
                String end = str(t.getAsJsonObject(), "end");
                if (!isNumber(end) || base < num(end)) {
                    return num(str(t.getAsJsonObject(), "price")) * base;
                }
            }
            return 0;
        }
        double cvs = num(str(goods, "conversion_number"));
        if (isNumber(str(price, "offer_whole_price")) && cvs > 0) {
            return Math.floor(base / cvs) * num(str(price, "offer_whole_price")) + base % cvs * num(str(price, "whole_price"));
        }
        return num(str(price, "whole_price")) * base;
    }

    private double baseNumber(JsonObject goods, JsonObject entry) {
        double n = num(str(entry, "number"));
        return "base_units".equals(str(entry, "units")) ? n : n * num(str(goods, "conversion_number"));
    }

    /** An order as the app's GoodsOrder reads it, without its entries yet. */
    private JsonObject order(JsonObject goods) {
        JsonObject c = collaborator(str(goods, "collaborator_id"));
        JsonObject order = new JsonObject();
        for (String key : new String[] {"goods_id", "goods_name", "goods_picture", "min_order", "conversion_number", "order_units", "base_units", "container_units", "inventory_control"}) {
            order.addProperty(key, str(goods, key));
        }
        order.addProperty("collaborator_id", str(c, "collaborator_id"));
        order.addProperty("collaborator_name", str(c, "collaborator_name"));
        order.addProperty("collaborator_money", str(c, "collaborator_money"));
        order.addProperty("is_selected", "T");
        order.addProperty("is_group_selected", "T");
        order.add("option_data", new JsonArray());
        JsonArray promotions = new JsonArray();
        if (goods.has("promotion_ids")) {
            for (JsonElement id : goods.getAsJsonArray("promotion_ids")) {
                for (JsonElement p : section.getAsJsonArray("promotions")) {
                    if (id.getAsString().equals(str(p.getAsJsonObject(), "promotion_id"))) {
                        promotions.add(p.deepCopy());
                    }
                }
            }
        }
        order.add("promotion", promotions);
        return order;
    }

    /** An entry as the app's OCartoption reads it. */
    private JsonObject option(JsonObject goods, JsonObject price, JsonObject entry) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", str(goods, "goods_id"));
        for (String key : new String[] {"price_id", "options_id", "options_name", "whole_price", "goods_price", "offer_whole_price", "stock", "promotion_note"}) {
            o.addProperty(key, str(price, key));
        }
        o.addProperty("available_number", str(price, "stock"));
        o.add("number_price", price.has("number_price") ? price.get("number_price").deepCopy() : new JsonArray());
        o.addProperty("conversion_number", str(goods, "conversion_number"));
        o.addProperty("number", str(entry, "number"));
        o.addProperty("units", str(entry, "units"));
        o.addProperty("is_selected", str(entry, "is_selected"));
        return o;
    }

    /** Changes whenever the cart's entries do. */
    private String mark() {
        return Integer.toHexString(cart().toString().hashCode());
    }

    private JsonArray cart() {
        if (!section.has("cart")) {
            section.add("cart", new JsonArray());
        }
        return section.getAsJsonArray("cart");
    }

    private JsonObject goods(String goodsId) {
        for (JsonElement g : section.getAsJsonArray("goods")) {
            if (goodsId.equals(str(g.getAsJsonObject(), "goods_id"))) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findGoodsOfPrice(String priceId) {
        for (JsonElement g : section.getAsJsonArray("goods")) {
            if (price(g.getAsJsonObject(), priceId) != null) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject goodsOfPrice(String priceId) {
        JsonObject goods = findGoodsOfPrice(priceId);
        if (goods == null) {
            throw new IllegalStateException("cart entry with unknown price id " + priceId);
        }
        return goods;
    }

    private static JsonObject price(JsonObject goods, String priceId) {
        for (JsonElement p : goods.getAsJsonArray("prices")) {
            if (priceId.equals(str(p.getAsJsonObject(), "price_id"))) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject collaborator(String id) {
        for (JsonElement c : section.getAsJsonArray("collaborators")) {
            if (id.equals(str(c.getAsJsonObject(), "collaborator_id"))) {
                return c.getAsJsonObject();
            }
        }
        throw new IllegalStateException("unknown collaborator " + id);
    }

    private static boolean hasOptions(JsonObject goods) {
        JsonArray prices = goods.getAsJsonArray("prices");
        return prices.size() > 1 || !"0".equals(str(prices.get(0).getAsJsonObject(), "options_id"));
    }

    private static boolean onSale(JsonObject goods) {
        return !"F".equals(str(goods, "on_sale"));
    }

    private static String unitName(JsonObject goods, String units) {
        return "base_units".equals(units) ? str(goods, "base_units") : str(goods, "container_units");
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<String>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double num(String s) {
        return isNumber(s) ? Double.parseDouble(s) : 0;
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

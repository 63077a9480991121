/*
 * Result types for the place-order goods list. Its one type, MPLGoodsList, holds a goods item as
 * text fields with getters, plus a few fields the screen writes back. Price tiers reuse
 * NumberPrice from MCartOfflineOptionsModel, which itself extends the client side's tier type.
 */
package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel.NumberPrice;

/**
 * Goods list of the manager's place-order screen.
 */
public class MPLGoodsListResult {

    /**
     * One goods item without options, with the quantity, unit and price being ordered (cart_*)
     * and whether they pass (priceOk, numberOk).
     */
    public static class MPLGoodsList {
        /**
         * Quantities, prices and flags such as inventory_control are held as text, so a caller
         * parses them before comparing or computing.
         */
        private String goods_name;
        private String goods_type;
        private List<GoodsItem.GoodsNewType> goods_new_type;
        /**
         * A separate flag next to goods_picture, which holds the picture text.
         */
        private boolean hasPicture;
        private String goods_picture;
        private String goods_num;
        private String offer_price;
        private String container_units;
        private String conversion_number;
        private String base_units;
        private String order_units;
        private String min_order;
        private String whole_price;
        /**
         * cart_price, cart_num and cart_units are the only text fields with setters, so they are
         * the ones the screen writes while ordering. All other fields are read as they were given.
         */
        private String cart_price;
        /**
         * The price tiers, each of the manager side's NumberPrice type.
         */
        private List<NumberPrice> number_price;
        /**
         * priceOk and numberOk have setters only; the screen sets them after checking the cart
         * price and cart number.
         */
        private boolean priceOk;
        private String cart_num;
        private String cart_units;
        private String available_number;
        private boolean numberOk;
        private String inventory_control;
        private String is_out_of_stock;
        private String stock;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public boolean isHasPicture() {
            return hasPicture;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public String getContainer_units() {
            return container_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getOrder_units() {
            return order_units;
        }

        public String getMin_order() {
            return min_order;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public String getCart_price() {
            return cart_price;
        }

        /**
         * Overwrites the price being ordered. Nothing here checks it against offer_price,
         * whole_price or the tiers.
         */
        public void setCart_price(String cart_price) {
            this.cart_price = cart_price;
        }

        public List<NumberPrice> getNumber_price() {
            return number_price;
        }

        /**
         * Stores the result of a price check that is made elsewhere.
         */
        public void setPriceOk(boolean priceOk) {
            this.priceOk = priceOk;
        }

        public String getCart_num() {
            return cart_num;
        }

        /**
         * Stored as text; nothing here compares it with min_order or available_number.
         */
        public void setCart_num(String cart_num) {
            this.cart_num = cart_num;
        }

        public String getCart_units() {
            return cart_units;
        }

        /**
         * The unit being ordered, kept apart from base_units, order_units and container_units,
         * which come with the item.
         */
        public void setCart_units(String cart_units) {
            this.cart_units = cart_units;
        }

        public String getAvailable_number() {
            return available_number;
        }

        /**
         * Stores the result of a quantity check that is made elsewhere.
         */
        public void setNumberOk(boolean numberOk) {
            this.numberOk = numberOk;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        /**
         * Returned as given, as text like the other numbers.
         */
        public String getStock() {
            return stock;
        }
    }
}

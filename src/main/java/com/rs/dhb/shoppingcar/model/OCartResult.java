/*
 * Model of the cart reply: a data object holding the goods on sale in list and the goods off sale
 * in invalid_list. Each is a GoodsOrder whose option_data holds OCartoption entries. Numbers,
 * prices and flags all stay strings as sent, so whoever reads them parses them. Only number,
 * units, is_selected and conversion_number have setters, which lets the cart change an entry
 * locally.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;

import java.util.List;

/**
 * The cart as the server sends it: {"data": {...}}.
 */
public class OCartResult {

    private OCartData data;

    public OCartData getData() {
        return data;
    }

    /**
     * The goods on sale in the cart, the goods no longer on sale, and what the server says of them.
     */
    public static class OCartData {
        private List<GoodsOrder> list;
        /**
         * This list feeds CartInvalidAdapter, which reads each GoodsOrder's name, picture and
         * option_data.
         */
        private List<GoodsOrder> invalid_list;
        /** Amount of the selected entries. */
        private String total_price;
        /** Changes whenever the cart's entries change. */
        private String cart_mark;
        /** A message to toast, or empty. */
        private String notice;
        /** Comma-separated lines about collaborators, shown in a dialog, or empty. */
        private String collaborator;

        public List<GoodsOrder> getList() {
            return list;
        }

        public List<GoodsOrder> getInvalid_list() {
            return invalid_list;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getCart_mark() {
            return cart_mark;
        }

        public String getNotice() {
            return notice;
        }

        public String getCollaborator() {
            return collaborator;
        }
    }

    /**
     * One priced entry of a goods in the cart: the goods itself when it has no options, or one of
     * its options. Prices are per base unit; number is in units ("base_units" or
     * "container_units").
     */
    public static class OCartoption {
        private String goods_id;
        private String price_id;
        private String options_id;
        private String options_name;
        /**
         * number is counted in the unit that units names, so it is only meaningful when read
         * together with units.
         */
        private String number;
        private String units;
        /**
         * A string flag. setIs_selected changes only this local object.
         */
        private String is_selected;
        private String whole_price;
        private String goods_price;
        private String offer_whole_price;
        private String stock;
        private String available_number;
        private String promotion_note;
        /**
         * Each tier gives start, end and price as strings. A reader picks the tier whose range
         * holds the quantity; for example, 12 falls in a tier that starts at 10 and has no end.
         */
        private List<NOptionsResult.NumberPrice> number_price;
        private String conversion_number;

        public String getGoods_id() {
            return goods_id;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getOptions_id() {
            return options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public String getNumber() {
            return number;
        }

        /**
         * The setters change only this object. Neither the row view nor total_price is
         * recalculated here.
         */
        public void setNumber(String number) {
            this.number = number;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public String getStock() {
            return stock;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public String getPromotion_note() {
            return promotion_note;
        }

        public List<NOptionsResult.NumberPrice> getNumber_price() {
            return number_price;
        }

        /**
         * Kept as a string like every other value here. A reader parses it before using it in any
         * arithmetic.
         */
        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }
    }
}

/*
 * Holds the server's check reply. CheckData and its CheckLine list are both Serializable, so the
 * whole check can be sent as an intent extra to ConfirmOrderActivity.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * The server's order check of the cart: the lines that will be ordered and their total.
 */
public class CheckResult {

    private CheckData data;

    public CheckData getData() {
        return data;
    }

    /**
     * Handed to the order confirmation screen as the "checkItem" extra.
     */
    public static class CheckData implements Serializable {
        /**
         * A fixed serialVersionUID lets a serialized instance still be read after compatible
         * changes to the class.
         */
        private static final long serialVersionUID = 1L;
        private List<CheckLine> lines;
        private String total;
    }

    /**
     * One checked line: an entry's quantity, its unit price per base unit and its amount.
     */
    public static class CheckLine implements Serializable {
        /**
         * CheckLine fixes its own serialVersionUID as well, because it is serialized inside
         * CheckData's list.
         */
        private static final long serialVersionUID = 1L;
        private String goods_id;
        private String goods_name;
        private String options_name;
        private String price_id;
        private String number;
        private String units;
        private String amount;
    }
}

/*
 * A container for the nested price-tier type. Tier values are strings with getters only and no
 * setters, so they are never changed after they are filled in.
 */
package com.rs.dhb.goods.model;

/**
 * Option data of a goods item.
 */
public class NOptionsResult {

    /**
     * One price tier: quantities from start up to end (no end: open) cost price.
     */
    public static class NumberPrice {
        private String start;
        /**
         * Example: with tiers 1 to 9 at 5.00 and 10 with no end at 4.50, a quantity of 12 falls in
         * the second tier.
         */
        private String end;
        private String price;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getPrice() {
            return price;
        }
    }
}

/*
 * A plain holder filled from the sign-in reply and kept in DhbApplication.config. Every value,
 * counts and accuracies included, is kept as a string exactly as sent, so callers parse them
 * themselves.
 */
package com.rs.dhb.config;

/**
 * The client's settings as the server gives them after sign-in.
 */
public class ClientConfig {
    private String accounts_name;
    private String cart_count;
    /**
     * Null until the reply includes goods settings, so check it before reading the accuracies.
     */
    private GoodsSet goods_set;

    public String getAccounts_name() {
        return accounts_name;
    }

    public void setAccounts_name(String accounts_name) {
        this.accounts_name = accounts_name;
    }

    public void setCart_count(String cart_count) {
        this.cart_count = cart_count;
    }

    public GoodsSet getGoods_set() {
        return goods_set;
    }

    public void setGoods_set(GoodsSet goods_set) {
        this.goods_set = goods_set;
    }

    /**
     * Decimal places for prices and quantities.
     */
    public static class GoodsSet {
        /**
         * Both accuracies are strings that the caller must parse into a digit count, for example
         * "2" for two decimal places. Each can be null when it was never set.
         */
        private String price_accuracy;
        private String quantitative_accuracy;

        public String getPrice_accuracy() {
            return price_accuracy;
        }

        public void setPrice_accuracy(String price_accuracy) {
            this.price_accuracy = price_accuracy;
        }

        public String getQuantitative_accuracy() {
            return quantitative_accuracy;
        }

        public void setQuantitative_accuracy(String quantitative_accuracy) {
            this.quantitative_accuracy = quantitative_accuracy;
        }
    }
}

/*
 * A read-only model of the myInfo reply. Its fields have getters only and are null unless the
 * reply sets them.
 */
package com.rs.dhb.me.bean;

/**
 * The reply of myInfo: the signed-in account's state.
 */
public class MyInfoResult {
    private MyInfoData data;

    public MyInfoData getData() {
        return data;
    }

    /**
     * Flags are "T" or "F".
     */
    public static class MyInfoData {
        /**
         * The balance and the coupon count are strings as sent and must be parsed before doing any
         * arithmetic.
         */
        private String balance;
        private String is_quick;
        private String show_Invite;
        private String coupon_count;
        /**
         * Comparing a flag as "T".equals(flag) makes a missing flag read as off instead of
         * throwing.
         */
        private String is_shansudai;
        private String is_manager;
        private String is_show_store;
        private String store_url;

        public String getBalance() {
            return balance;
        }

        public String getIs_quick() {
            return is_quick;
        }

        public String getShow_Invite() {
            return show_Invite;
        }

        public String getCoupon_count() {
            return coupon_count;
        }

        public String getIs_shansudai() {
            return is_shansudai;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public String getIs_show_store() {
            return is_show_store;
        }

        public String getStore_url() {
            return store_url;
        }
    }
}

/*
 * Models the cart's goods as the server's JSON reply gives them. Each GoodsOrder carries a goods'
 * collaborator, units and stock rule, and its selection flags. Its priced parts sit in single_data
 * or option_data, and it lists the promotions it joins. Most fields have only getters, so they are
 * filled when the reply is read. CartPresenter rewrites the selection flags and the two transient
 * flags as the user works on the cart.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.shoppingcar.model.OCartResult.OCartoption;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the cart's order types.
 */
public class OOptionsResult {

    /**
     * One goods in the cart: its entry in single_data when it has no options, otherwise one entry
     * per option in option_data.
     */
    public static class GoodsOrder {
        private String goods_id;
        private String goods_name;
        private String goods_picture;
        private String collaborator_id;
        private String collaborator_name;
        /** Minimum amount of an order from this collaborator; "0" for none. */
        private String collaborator_money;
        /** Minimum order, in order_units. */
        private String min_order;
        /** Base units in one container. */
        private String conversion_number;
        private String order_units;
        private String base_units;
        private String container_units;
        /** "N": quantities are held to the stock; "Y": the stock does not limit them. */
        private String inventory_control;
        /**
         * "T" or "F"; CartPresenter sets it to "T" only when every priced part of the goods is
         * selected.
         */
        private String is_selected;
        /**
         * restoreSelection gives it "T" only when all of one collaborator's orders are fully
         * selected; setAllSelected copies the given flag into it.
         */
        private String is_group_selected;
        /**
         * CartPresenter reads this only when option_data is empty.
         */
        private OCartoption single_data;
        private List<OCartoption> option_data = new ArrayList<OCartoption>();
        /**
         * Has no default, so getPromotion returns null when the reply has no promotion field.
         */
        private List<CartPromotion> promotion;
        /** Local: the cart is in edit mode. */
        private transient boolean eidt;
        /** Local: this order's row shows its collaborator's header. */
        private transient boolean groupTitleShown;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public String getCollaborator_money() {
            return collaborator_money;
        }

        public String getMin_order() {
            return min_order;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public String getOrder_units() {
            return order_units;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        public String getIs_group_selected() {
            return is_group_selected;
        }

        public void setIs_group_selected(String is_group_selected) {
            this.is_group_selected = is_group_selected;
        }

        public OCartoption getSingle_data() {
            return single_data;
        }

        /**
         * A reply that sets option_data to null gets an empty list here, so callers may call
         * isEmpty without a null check. The list returned is the field itself, so changes to it go
         * into the order.
         */
        public List<OCartoption> getOption_data() {
            if (option_data == null) {
                option_data = new ArrayList<OCartoption>();
            }
            return option_data;
        }

        public List<CartPromotion> getPromotion() {
            return promotion;
        }

        /**
         * Stamped on each order by CartPresenter.toGoodsOrders.
         */
        public boolean isEidt() {
            return eidt;
        }

        public void setEidt(boolean eidt) {
            this.eidt = eidt;
        }

        public boolean isGroupTitleShown() {
            return groupTitleShown;
        }

        public void setGroupTitleShown(boolean groupTitleShown) {
            this.groupTitleShown = groupTitleShown;
        }
    }

    /**
     * A promotion a goods takes part in; type "special" is a special price, others are gifts.
     */
    public static class CartPromotion {
        private String promotion_id;
        private String promotion_name;
        private String promotion_type;

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public String getPromotion_type() {
            return promotion_type;
        }
    }
}

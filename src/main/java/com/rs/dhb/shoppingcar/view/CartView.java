/*
 * The cart screen's side of the cart. CartPresenter calls these methods with the loaded reply
 * text, the flat entry maps and the grouped goods orders. It also calls them with the outcome of
 * each request, so the screen can redraw without making server calls itself.
 */
package com.rs.dhb.shoppingcar.view;

import com.rs.dhb.shoppingcar.model.OOptionsResult;

import java.util.List;
import java.util.Map;

/**
 * The cart screen as CartPresenter drives it.
 */
public interface CartView {

    /** The cart's reply text arrived; a refresh rebuilds the cart entries from it. */
    void onCartLoaded(Object obj, boolean isRefresh);

    /**
     * fillCartItems calls this just before addCartItems, so the screen's entries are replaced
     * rather than added to.
     */
    void clearCartItems();

    /** Appends entry maps to the screen's cart entries. */
    void addCartItems(List<Map<String, String>> cartItems);

    void showInvalidOrders(List<OOptionsResult.GoodsOrder> invalidOrders);

    void removeFooters();

    /** Shows the cart, or the empty view when it holds no goods. */
    void showGoods(boolean has_goods);

    /** Enters edit mode, or leaves it. */
    void toggleEditMode();

    /** Recalculates the selected kinds, count and price. */
    void updateSummary();

    void onDeleted();

    void onCollected();

    void onInvalidCleared();

    /** The order check's reply text arrived. */
    void onCheckResult(Object obj);

    /** The cart was saved and the screen may leave. */
    void onSubmitted();
}

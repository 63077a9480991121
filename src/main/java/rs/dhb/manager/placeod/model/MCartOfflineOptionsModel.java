package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.NOptionsResult;

/**
 * Options of a goods item in a manager's offline cart.
 */
public class MCartOfflineOptionsModel {

    /**
     * One price tier, as the client side's goods options give it.
     */
    public static class NumberPrice extends NOptionsResult.NumberPrice {
    }
}

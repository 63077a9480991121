/*
 * Declares the callback through which rows of the place-order goods list report events to their
 * host.
 */
package rs.dhb.manager.adapter;

import android.view.View;

/**
 * 代客下单 goods adapter; here only its row event callback.
 */
public class MPlaceODAdapter {

    /**
     * A row event: {@code event} is the kind (2 quantity changed, 200 input finished),
     * {@code position} and {@code item} the row when there is one.
     */
    public interface ItemEventListener {
        void onItemEvent(int event, int position, Object item, View v);
    }
}

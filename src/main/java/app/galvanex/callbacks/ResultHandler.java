package app.galvanex.callbacks;

import app.match.model.Coupon;

/**
 * Receives a coupon together with the code of the action taken on it.
 */
public interface ResultHandler {
    void onItemResult(Coupon coupon, int actionType);
}

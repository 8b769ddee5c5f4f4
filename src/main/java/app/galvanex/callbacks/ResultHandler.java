package app.galvanex.callbacks;

import app.match.model.Coupon;

/**
 * Receives a coupon result together with an integer type code.
 */
public interface ResultHandler {
    void onItemResult(Coupon result, int type);
}

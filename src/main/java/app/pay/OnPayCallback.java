package app.pay;

/**
 * Told by PayManager when the order is found paid.
 */
public interface OnPayCallback {
    void onPaySuccess();
}

/*
 * Stand-in for the billing SDK's OrderCallback (app.pay.sdk.core.api).
 */
package app.pay.sdk.core.api;

public interface OrderCallback {
    void onSuccess(String orderNo);

    void onError(Throwable t);
}

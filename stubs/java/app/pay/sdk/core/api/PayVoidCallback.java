/*
 * Stand-in for the billing SDK's PayVoidCallback (app.pay.sdk.core.api).
 */
package app.pay.sdk.core.api;

public interface PayVoidCallback {
    void onSuccess();

    void onError(Throwable t);
}

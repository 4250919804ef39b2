/*
 * Stand-in for the billing SDK's PayResultCallback (app.pay.sdk.core.api).
 */
package app.pay.sdk.core.api;

public interface PayResultCallback {
    void onResult(boolean isTrue);

    void onError(Throwable t);
}

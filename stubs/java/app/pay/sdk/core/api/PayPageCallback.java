/*
 * Stand-in for the billing SDK's PayPageCallback (app.pay.sdk.core.api).
 */
package app.pay.sdk.core.api;

import app.pay.sdk.core.model.PayChannel;

public interface PayPageCallback {
    void onPayUrl(PayChannel way, String pageUrl);

    void onPayUrlError(PayChannel way, Throwable t);
}

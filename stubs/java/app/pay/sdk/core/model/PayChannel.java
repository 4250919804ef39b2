/*
 * Stand-in for the billing SDK's pay channels (app.pay.sdk.core.model).
 */
package app.pay.sdk.core.model;

public enum PayChannel {
    PayForWechat,
    PayForAlipay
}

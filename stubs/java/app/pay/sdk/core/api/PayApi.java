/*
 * Stand-in for the billing SDK (app.pay.sdk.core.api.PayApi), which no registry here serves. A
 * billing service is not rebuilt: no payment ever arrives, so an order check answers unpaid, and a
 * payment hands the app a pay page on this machine (the system property pay.pages) that is never
 * paid. Orders are checked against the payments recorded in PAID, which nothing here fills.
 */
package app.pay.sdk.core.api;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Set;

import app.pay.sdk.core.model.PayChannel;

public class PayApi {
    /** Payments received, as deviceId + "/" + goodsCode. */
    static final Set<String> PAID = new HashSet<>();

    public static void fetchTimestamp(OrderCallback callback) {
        callback.onSuccess(String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static void checkOrder(AppCompatActivity activity, String appId, String appSecret, String orderNo,
                                  String deviceId, String goodsCode, PayResultCallback callback) {
        callback.onResult(PAID.contains(deviceId + "/" + goodsCode));
    }

    public static void pay(PayChannel channel, AppCompatActivity activity, String appId, String appSecret,
                           String orderNo, String deviceId, String goodsName, String goodsCode, String goodsId,
                           boolean paySwitch, PayPageCallback callback) {
        activity.runOnUiThread(() -> callback.onPayUrl(channel,
                System.getProperty("pay.pages", "http://localhost/pay") + "?order=" + orderNo + "&goods=" + goodsCode));
    }

    public static void reportLog(AppCompatActivity activity, String logId, String appId, String appSecret,
                                 String orderNo, String title, String content, String deviceId, PayVoidCallback callback) {
        callback.onSuccess();
    }
}

/*
 * Stand-in for the app maker's configuration requests (com.bafenyi.zh.bafenyilib.request), which
 * no registry here serves: there is no server, so the time stamp is this device's clock and the
 * parameters request answers that nothing newer came.
 */
package com.bafenyi.zh.bafenyilib.request;

public class BFYRequest {

    public static void getTimeStamp(BFYRequestListener.TimeStampResult result) {
        result.onResult(true, String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static void getParams(String time, String lastUpdateTime, BFYRequestListener.GetParamsResult result) {
        result.onResult(false);
    }
}

/*
 * Stand-in for the app maker's request callbacks (com.bafenyi.zh.bafenyilib.request).
 */
package com.bafenyi.zh.bafenyilib.request;

public class BFYRequestListener {

    public interface TimeStampResult {
        void onResult(boolean isSuccess, String time);
    }

    public interface GetParamsResult {
        void onResult(boolean result);
    }
}

package app.pay.sdk.core.api;

/**
 * Tests alone record a payment on the billing stand-in, which never records one itself.
 */
public class PaidForTest {

    public static void pay(String deviceId, String goodsCode) {
        PayApi.PAID.add(deviceId + "/" + goodsCode);
    }

    /** The stand-in outlives a test, so each test that pays forgets it afterwards. */
    public static void forget() {
        PayApi.PAID.clear();
    }
}

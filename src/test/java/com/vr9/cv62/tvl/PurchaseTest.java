/*
 * Robolectric tests of the VIP purchase sheet. Each test starts the app, either opening the sheet
 * through openVipSheet or seeding preferences before the start. The tests then drive the payment
 * rows, the restore link, the order check at start-up and the terms and privacy links. Payments
 * are faked through PaidForTest, keyed by the device id and a goods code. Results are read from
 * toasts, from the isPaying and isPro preferences and from the activities started.
 */
package com.vr9.cv62.tvl;

import static com.vr9.cv62.tvl.fragment.BeatModeTest.idle;
import static com.vr9.cv62.tvl.fragment.BeatModeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.pay.PayManager;
import app.pay.sdk.core.api.PaidForTest;
import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * PaidForTest keeps payments beyond one test, so dropping them here stops a pay() in one test
     * from letting a later restore or start-up check succeed.
     */
    @After
    public void forgetPayments() {
        PaidForTest.forget();
    }

    /**
     * Waits 1200 ms for start-up to settle before tapping iv_884, then 400 ms more; the tests
     * afterwards read the sheet's views through activity.dialogLayer.
     */
    static MainActivity openVipSheet() throws Exception {
        MainActivity activity = AppStartTest.start();
        idle(1200);
        tap(activity.findViewById(R.id.iv_884));
        idle(400);
        return activity;
    }

    /** The text of the last toast, also when it was built on a view of its own (blankj's). */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown since the test began.
        if (toast == null) return null;
        // The shadow gives text only for a toast built from text; when it gives null, the toast
        // carries its own view, whose message TextView holds the text.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView text = toast.getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    static String deviceId() {
        // ANDROID_ID from the shadow settings, used as the user key when a payment is recorded
        // with PaidForTest.pay.
        return Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ANDROID_ID);
    }

    @Test
    public void theSheetShowsThePricesAndAnUnpaidPaymentLeavesTheUserFree() throws Exception {
        MainActivity activity = openVipSheet();
        assertEquals("18", ((TextView) activity.dialogLayer.getView(R.id.tv_price)).getText().toString());
        assertEquals("¥36", ((TextView) activity.dialogLayer.getView(R.id.tv_original_price)).getText().toString());
        // ll_pro_bottom opens the choice of payment methods. The first method is tried while the
        // shadow package manager has no app installed, so only the not-installed toast follows.
        tap(activity.dialogLayer.getView(R.id.ll_pro_bottom));
        idle(300);
        tap(activity.findViewById(R.id.ll_dialog_alipay));
        idle(300);
        assertEquals(activity.getString(com.bafenyi.zh.bafenyipaylib.R.string.alipay_not_install), toast());

        // Installing a package under this name lets the second payment row pass its installed
        // check.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        // Setting the last click time to 0 places the earlier tap far in the past before the sheet
        // is opened again.
        PayManager.setLastClickTime(0);
        activity.showVipDialog();
        idle(400);
        tap(activity.dialogLayer.getView(R.id.ll_pro_bottom));
        idle(300);
        tap(activity.findViewById(R.id.ll_dialog_wxpay));
        assertTrue("the next start checks the order", PrefUtils.get("isPaying", false));
        assertEquals("the pay page loads no HTTP parts", WebSettings.MIXED_CONTENT_NEVER_ALLOW, PayManager.getWebView().getSettings().getMixedContentMode());
        // About 10.5 s pass in 16 ms frames before pay_success is tapped. No payment was recorded,
        // so the check offers pay_again and isPro stays false.
        idle(10500);
        tap(activity.findViewById(R.id.pay_success));
        idle(2500);
        assertNotNull("the order was not found paid", activity.findViewById(R.id.pay_again));
        assertFalse(PrefUtils.get("isPro", false));

        tap(activity.findViewById(R.id.pay_question));
        // getNextStartedActivity takes the intent off the queue. The question page is checked by
        // class name because it belongs to the pay library.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bafenyi.zh.bafenyipaylib.activity.PayedQuestionActivity", page.getComponent().getClassName());
    }

    @Test
    public void withoutANetworkNoPaymentStarts() throws Exception {
        MainActivity activity = openVipSheet();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network info the tap on ll_pro_bottom ends in the no-network toast, and
        // no payment rows are created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(activity.dialogLayer.getView(R.id.ll_pro_bottom));
        idle(300);
        // blankj's utilities keep the first test's application, so the network is given back.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertEquals("当前网络不可用，请检查网络是否可用", toast());
        assertEquals(null, activity.findViewById(R.id.ll_dialog_wxpay));
    }

    @Test
    public void restoreFindsNoPaymentThenAPaidOneUnlocksPro() throws Exception {
        MainActivity activity = openVipSheet();
        // The first restore finds no payment and shows recover_failed. After pay() records
        // metronome_pro for this device, the same tap sets isPro, which hides iv_get_times and,
        // after btn_update, the seek overlay.
        tap(activity.dialogLayer.getView(R.id.tv_pro_restore));
        idle(300);
        assertEquals(activity.getString(com.bafenyi.zh.bafenyipaylib.R.string.recover_failed), toast());
        assertFalse(PrefUtils.get("isPro", false));

        PaidForTest.pay(deviceId(), "metronome_pro");
        tap(activity.dialogLayer.getView(R.id.tv_pro_restore));
        idle(500);
        assertTrue(PrefUtils.get("isPro", false));
        assertEquals(View.GONE, activity.iv_get_times.getVisibility());
        tap(activity.findViewById(R.id.btn_update));
        assertEquals(View.GONE, activity.rhythmFragment.csl_seek_none.getVisibility());
    }

    @Test
    public void aPaymentFoundPaidAtTheNextStartUnlocksPro() throws Exception {
        // Stands in for a payment left open at the last run: isPaying and the goods code are
        // stored and the payment is recorded before start, and 1500 ms let the start-up check
        // unlock pro.
        PrefUtils.put("isPaying", true);
        PrefUtils.put("currentGoodsCode", "metronome_pro");
        PaidForTest.pay(deviceId(), "metronome_pro");
        AppStartTest.start();
        idle(1500);
        assertTrue(PrefUtils.get("isPro", false));
    }

    @Test
    public void theTermsAndPrivacyPagesOpen() throws Exception {
        MainActivity activity = openVipSheet();
        tap(activity.dialogLayer.getView(R.id.tv_terms_of_use));
        // Each getNextStartedActivity call consumes one intent, so the second assertion sees only
        // the privacy page's intent.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("user_agreement.html"));
        tap(activity.dialogLayer.getView(R.id.tv_privacy));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("privacy.html"));
    }
}

/*
 * Runs an in-app purchase over static state that every method shares. init stores the app and
 * goods settings and builds a WebView. startPay checks the order through PayApi, shows a channel
 * picker, and hands PayApi.pay the webPageCallback, which loads the returned pay page and passes
 * app-scheme URLs to an external app. Ten seconds after the page is requested, a dialog asks the
 * user how the payment went, and queryOrderStatus checks the order again before giving up.
 * Preference flags carry an unfinished payment across restarts so that the next init can check it,
 * and every network callback moves to the UI thread before it touches layers or posts delays.
 */
package app.pay;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bafenyi.zh.bafenyipaylib.R;
import com.bafenyi.zh.bafenyipaylib.activity.PayQuestionActivity;
import com.bafenyi.zh.bafenyipaylib.activity.PayedQuestionActivity;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.pay.sdk.core.api.PayApi;
import app.pay.sdk.core.api.PayPageCallback;
import app.pay.sdk.core.api.PayResultCallback;
import app.pay.sdk.core.api.PayVoidCallback;
import app.pay.sdk.core.api.OrderCallback;
import app.pay.sdk.core.model.PayChannel;
import app.common.util.prefs.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PayManager {
    /**
     * The Activity that every layer and callback works against. init, restorePurchase and startPay
     * each overwrite it, and getActivity returns null until one of them has run.
     */
    public static AppCompatActivity activity;
    /**
     * appId, appSecret, goodsCode and goodsName are set only by init, so startPay and
     * restorePurchase depend on init having run first. goodsId is also replaced by startPay, and
     * deviceId is re-read from ANDROID_ID by init, restorePurchase and startPay.
     */
    public static String appId, appSecret, deviceId, goodsCode, goodsName, goodsId;
    /**
     * Passed on unchanged to PayApi.pay and to the calls that re-enter init; nothing in this class
     * branches on it.
     */
    public static boolean paySwitch;

    /**
     * Hold the most recently shown layer of each kind. Each show method replaces its reference
     * with a new AnyLayer, and the dismiss methods act only when the reference is non-null and
     * still showing.
     */
    public static AnyLayer bottomLayer, loadingLayer, selectTypeLayer, errorReportLayer, payDoneLayer;

    /**
     * Counts the app-scheme URLs caught on the current pay page. onPayUrl resets it to 0; only the
     * first such URL (count 1) opens an external app, and any later one (count 2 or more) is
     * dropped.
     */
    public static int payCount = 0;
    /**
     * Time in milliseconds of the last accepted tap in the channel picker. It starts at 0, so the
     * first tap always passes the 700 ms debounce.
     */
    public static long lastClickTime;
    /**
     * Set only by startPay. It is read by getPayCallback when success is delivered and by the
     * pay-again button of the error-report dialog. init and restorePurchase keep their callbacks
     * separately.
     */
    public static OnPayCallback payCallback;

    /**
     * Created in init with the application context and configured in onPayUrl. It stays null until
     * init runs.
     */
    public static WebView webView = null;
    /**
     * The 10-second countdown that onPayUrl starts; onFinish sets it back to null before showing
     * the pay-done dialog.
     */
    public static CountDownTimer timeoutTimer;

    /**
     * Checks at start-up a payment that was left in progress. It takes the string from
     * PayApi.fetchTimestamp and checks the order for the goods code that markPaying saved. On a
     * negative answer or any error it raises checkOrderForHomeNum and calls init again, and with a
     * count of 1 or more init clears the pending state instead of checking again. Its fields hold
     * the init arguments and hide the static fields of the same names.
     */
    public static final class HomeCheckListener implements OrderCallback{

        private final OnPayCallback payCallback;
        private final Application application;
        private final String goodsId;
        private final AppCompatActivity activity;

        public HomeCheckListener(OnPayCallback payCallback, Application application, String goodsId, AppCompatActivity activity) {
            this.payCallback = payCallback;
            this.application = application;
            this.goodsId = goodsId;
            this.activity = activity;
        }

        /**
         * Uses currentGoodsCode from preferences, not the goodsCode just passed to init, so the
         * check targets the goods that were being paid for when isPaying was set.
         */
        @Override
        public void onSuccess(String orderNo) {
            PayApi.checkOrder(getActivity(), getAppId(), getAppSecret(), orderNo, getDeviceId(), PrefsHelper.getInstance().getString("currentGoodsCode", ""), new HomeCheckResultCallback(HomeCheckListener.this));
        }

        /**
         * Moves to the UI thread before re-entering init, which builds a WebView. Example: the
         * first failure raises the count from 0 to 1, and the re-entered init then clears isPaying
         * and the count without another network call.
         */
        @Override
        public void onError(Throwable t) {
            activity.runOnUiThread(() -> {
                PrefsHelper.getInstance().putInt("checkOrderForHomeNum",PrefsHelper.getInstance().getInt("checkOrderForHomeNum",0) + 1);
                init(application, getActivity(), getAppId(), getAppSecret(), getGoodsCode(), getGoodsName(), goodsId, isPaySwitchOn(), payCallback);
            });
        }

        /**
         * Receives the order-check result for HomeCheckListener and reaches the saved callback and
         * init arguments through the explicit listener reference.
         */
        public class HomeCheckResultCallback implements PayResultCallback{
            private final HomeCheckListener listener;
            public HomeCheckResultCallback(HomeCheckListener that) {
                listener = that;
            }
            /**
             * A true result resets the counter and isPaying and reports success; false takes the
             * same raise-and-reinit path as an error. The Handler is created inside runOnUiThread,
             * so it binds to the main looper and the 200 ms delayed step runs there as well.
             */
            @Override
            public void onResult(boolean isTrue) {
                getActivity().runOnUiThread(() -> {
                    new Handler().postDelayed(() -> {
                        if (isTrue) {
                            PrefsHelper.getInstance().putInt("checkOrderForHomeNum",0);
                            PrefsHelper.getInstance().putBoolean("isPaying",false);
                            listener.payCallback.onPaySuccess();
                        } else {
                            PrefsHelper.getInstance().putInt("checkOrderForHomeNum",PrefsHelper.getInstance().getInt("checkOrderForHomeNum",0) + 1);
                            init(listener.application, getActivity(), getAppId(), getAppSecret(), getGoodsCode(), getGoodsName(), listener.goodsId, isPaySwitchOn(), listener.payCallback);
                        }
                    },200);
                });
            }
            /**
             * Recovers the same way as HomeCheckListener.onError: the count rises by one and the
             * re-entered init drops the pending payment.
             */
            @Override
            public void onError(Throwable t) {
                listener.activity.runOnUiThread(() -> {
                    PrefsHelper.getInstance().putInt("checkOrderForHomeNum",PrefsHelper.getInstance().getInt("checkOrderForHomeNum",0) + 1);
                    init(listener.application, getActivity(), getAppId(), getAppSecret(), getGoodsCode(), getGoodsName(), listener.goodsId, isPaySwitchOn(), listener.payCallback);
                });
            }
         }
    }

    /**
     * 支付过程回调
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static PayPageCallback webPageCallback = new PayPageCallback() {
        // Called once PayApi.pay has resolved a pay page. It resets payCount, configures the
        // shared WebView, installs a client that routes navigation by channel, loads pageUrl and
        // starts the timeout. init must have created the WebView first, since every step here goes
        // through getWebView.
        @Override
        public void onPayUrl(PayChannel way, String pageUrl) {
            setPayCount(0);

            // These settings apply to the single WebView shared by every payment, so they stay in
            // force for later pay pages as well.
            getWebView().getSettings().setUseWideViewPort(true);
            getWebView().getSettings().setDomStorageEnabled(true);
            getWebView().getSettings().setAllowFileAccess(true);
            getWebView().getSettings().setJavaScriptEnabled(true);
            getWebView().getSettings().setAppCacheEnabled(true);

            getWebView().getSettings().setBlockNetworkImage(false);
            getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            getWebView().setWebChromeClient(new WebChromeClient());
            if (Build.VERSION.SDK_INT >= 21) {
                // Mode 1 is WebSettings.MIXED_CONTENT_NEVER_ALLOW: an HTTPS pay page loads no
                // HTTP resources.
                getWebView().getSettings().setMixedContentMode(1);
            }

            // onPageFinished and onReceivedError only call the superclass; all routing happens in
            // shouldOverrideUrlLoading.
            getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            
                // Cancelling the handler stops loading any page whose certificate check fails, so
                // that page never renders.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            
                // Returns true on every path, so the WebView never navigates by itself. Ordinary
                // URLs are reloaded through loadUrl, app-scheme URLs go to an external app, and
                // under any channel other than the two checked the URL is not loaded at all.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // For the Wechat channel, only URLs that start with the exact prefix count as
                    // the hand-off to the app; every other URL is reloaded with a Referer header
                    // added.
                    if (way == PayChannel.PayForWechat) {
                        if (url.startsWith("weixin://wap/pay?")) {
                            // The return value of incrementPayCount is ignored and the new count
                            // is read back. Example: the first hand-off URL moves the count from 0
                            // to 1, and since 1 > 1 is false the app opens; a repeat moves it to 2
                            // and is dropped.
                            incrementPayCount();
                            if (getPayCount() > 1) {
                                return true;
                            }
                            // The Intent carries the pay URL as its data and is started on the UI
                            // thread. If no installed app handles the URL, startActivity throws
                            // ActivityNotFoundException.
                            getActivity().runOnUiThread(() -> {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                getActivity().startActivity(intent);
                            });
                        } else {
                            Map<String, String> headMap = new HashMap<>();
                            headMap.put("Referer", "http://wxpay.wxutil.com");
                            view.loadUrl(url, headMap);
                        }
                    } else if (way == PayChannel.PayForAlipay) {
                        // The Alipay branch matches "alipays:" anywhere in the URL, since it uses
                        // contains and not startsWith, then applies the same once-only count.
                        // Other URLs are loaded without extra headers.
                        if (url.contains("alipays:")) {
                            incrementPayCount();
                            if (getPayCount() > 1) {
                                return true;
                            }
                            getActivity().runOnUiThread(() -> {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                getActivity().startActivity(intent);
                            });
                        } else {
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }
            });
            // The first load mirrors the routing above: the Wechat page is requested with a
            // Referer header and the Alipay page without one. For any other channel nothing loads,
            // but the timer below still starts.
            if (way == PayChannel.PayForWechat) {
                Map<String, String> headMap = new HashMap<>();
                headMap.put("Referer", "https://merchant.example");
                getWebView().loadUrl(pageUrl, headMap);
            } else if (way == PayChannel.PayForAlipay) {
                getWebView().loadUrl(pageUrl);
            }

            // Runs 10 000 ms with 1 000 ms ticks, and the ticks do nothing. The pay-done dialog
            // therefore appears 10 s after the page is requested, whatever happens in the pay app.
            setTimeoutTimer(new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long l) {
                }
                @Override
                public void onFinish() {
                    // Clears the shared reference once the countdown is over, so getTimeoutTimer
                    // reads null until the next onPayUrl.
                    if (getTimeoutTimer() != null) {
                        getTimeoutTimer().cancel();
                        setTimeoutTimer(null);
                    }
                    showPayDoneAfterTimeout();
                }
            });
            // Starts only after the field is set, so getTimeoutTimer inside onFinish sees this
            // instance unless a later onPayUrl has replaced it.
            getTimeoutTimer().start();
        }
        // Called when PayApi could not produce a pay page. The loading layer is hidden first; 200
        // ms later a toast appears and a 101 report is sent whose title and text name the channel,
        // and every channel other than Wechat gets the Alipay wording. A null t.getMessage() shows
        // up in the text as "null".
        @Override
        public void onPayUrlError(PayChannel way, Throwable t) {
            getActivity().runOnUiThread(() -> {
                hideLoading();
                new Handler().postDelayed(() -> {
                    ToastUtils.showShort("当前网络不可用，请检查网络是否可用");

                    String title;
                    String str;
                    if (way == PayChannel.PayForWechat) {
                        title = "微信支付链接获取失败";
                        str = "网络原因导致微信支付链接失败，失败日志：" + t.getMessage();
                    } else {
                        title = "支付宝支付链接获取失败";
                        str = "网络原因导致支付宝支付链接失败，失败日志：" + t.getMessage();
                    }

                    reportPayError("101", title, str);
                }, 200);

            });
        }
    };

    /**
     * Must run before startPay or restorePurchase, because it alone sets appId, appSecret,
     * goodsCode and goodsName. When isPaying is set, the pending payment is either checked once
     * through HomeCheckListener or, if checkOrderForHomeNum is already 1 or more, dropped by
     * clearing both preferences. Example: a payment is started and the app is closed; the next
     * init sees isPaying true with count 0 and checks, and a failed check raises the count to 1
     * and re-enters init, which clears the state.
     */
    @SuppressLint("CommitPrefEdits")
    public static void init(Application application, @NonNull AppCompatActivity a, String appId, String appSecret, String goodsCode, String goodsName, String goodsId, boolean paySwitch, OnPayCallback payCallback) {
        PayManager.appId = appId;
        PayManager.appSecret = appSecret;
        PayManager.goodsCode = goodsCode;
        PayManager.goodsName = goodsName;
        PayManager.goodsId = goodsId;
        PayManager.paySwitch = paySwitch;
        PayManager.activity = a;
        // Runs on every init, including the re-entries from HomeCheckListener, and each time it
        // replaces the WebView below.
        QbSdk.initX5Environment(application.getApplicationContext(), null);
        // Built with the application context, so the WebView is not tied to any single Activity
        // passed in.
        PayManager.webView = new WebView(application.getApplicationContext());
        PayManager.deviceId = Settings.System.getString(application.getContentResolver(), Settings.System.ANDROID_ID);
        // isPaying is set only by markPaying. It is cleared by startPay, by a confirmed payment,
        // and by the give-up branches here and in queryOrderStatus.
        if (PrefsHelper.getInstance().getBoolean("isPaying",false)) {
            if (PrefsHelper.getInstance().getInt("checkOrderForHomeNum",0) >= 1) {
                PrefsHelper.getInstance().putBoolean("isPaying",false);
                PrefsHelper.getInstance().putInt("checkOrderForHomeNum",0);
            } else {
                PayApi.fetchTimestamp(new HomeCheckListener(payCallback, application, goodsId, a));
            }
        }
    }


    /**
     * 恢复购买
     *
     * @param a 当前显示当Activity
     */
    public static void restorePurchase(@NonNull AppCompatActivity a, OnPayCallback payCallback) {
        // Uses the goodsCode stored by init and the payCallback argument, not the static
        // payCallback, and leaves isPaying and both check counters untouched. Both layers are
        // hidden before the 200 ms delay.
        activity = a;
        deviceId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
        showBottomLayer();
        showLoadDialog("加载中");
        PayApi.fetchTimestamp(new OrderCallback() {
            @Override
            public void onSuccess(String orderNo) {
                // Only a positive check counts as restored. A negative result shows
                // recover_failed, while errors here and from fetchTimestamp both show the network
                // toast.
                PayApi.checkOrder(getActivity(), getAppId(), getAppSecret(), orderNo, getDeviceId(), getGoodsCode(), new PayResultCallback() {
                    @Override
                    public void onResult(boolean isTrue) {
                        getActivity().runOnUiThread(() -> {
                            hideLoading();
                            hideBottomLayer();
                            new Handler().postDelayed(() -> {
                                if (isTrue) {
                                    payCallback.onPaySuccess();
                                } else {
                                    ToastUtils.showShort(R.string.recover_failed);
                                }
                            }, 200);
                        });
                    }
                    @Override
                    public void onError(Throwable t) {
                        a.runOnUiThread(() -> {
                            hideLoading();
                            hideBottomLayer();
                            new Handler().postDelayed(() -> {
                                ToastUtils.showShort("当前网络不可用，请检查网络是否可用");
                            }, 200);
                        });
                    }
                });
            }
            @Override
            public void onError(Throwable t) {
                a.runOnUiThread(() -> {
                    hideLoading();
                    hideBottomLayer();
                    new Handler().postDelayed(() -> {
                        ToastUtils.showShort("当前网络不可用，请检查网络是否可用");
                    }, 200);
                });
            }
        });
    }

    /**
     * 开始支付
     *
     * @param a           Activity
     * @param goodsId     商品ID
     * @param payCallback 回调函数
     */
    @SuppressLint("CommitPrefEdits")
    public static void startPay(@NonNull AppCompatActivity a, String goodsId, OnPayCallback payCallback) {
        // Stops with a toast, before any state changes, when NetworkUtils reports no connection.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不可用，请检查网络是否可用");
            return;
        }
        // Starts with clean polling state. isPaying stays false until a channel is picked, and
        // checkOrderNum restarts at 0 so queryOrderStatus gets its full two checks.
        PrefsHelper.getInstance().putBoolean("isPaying", false);
        PrefsHelper.getInstance().putInt("checkOrderNum", 0);

        activity = a;
        PayManager.payCallback = payCallback;
        PayManager.deviceId = Settings.System.getString(a.getContentResolver(), Settings.System.ANDROID_ID);
        PayManager.goodsId = goodsId;
        // Closes every layer left from an earlier attempt before the new bottom and loading layers
        // open, so the static references point at this attempt's layers.
        hideBottomLayer();
        hideLoading();
        dismissErrorReportLayer();
        dismissPayDoneLayer();
        dismissSelectTypeLayer();

        showBottomLayer();
        showLoadDialog("加载中");

        PayApi.fetchTimestamp(new OrderCallback() {
            @Override
            public void onSuccess(String orderNo) {
                // A positive check means the goods are already paid, so success is reported
                // without showing the picker. Otherwise the picker offers a close area, Wechat and
                // Alipay.
                PayApi.checkOrder(getActivity(), getAppId(), getAppSecret(), orderNo, getDeviceId(), getGoodsCode(), new PayResultCallback() {
                    @Override
                    public void onResult(boolean isTrue) {
                        getActivity().runOnUiThread(() -> {
                            hideLoading();
                            if (isTrue) {
                                hideBottomLayer();
                                getPayCallback().onPaySuccess();
                            } else {
                                // Every listener clears selectingPay first, then ignores a tap
                                // that comes within 700 ms of the last accepted one. Example: the
                                // last accepted tap was at 10 000 ms and a tap at 10 500 ms gives
                                // 500 < 700, so it returns. This first listener, for bottom_view,
                                // just closes the bottom layer.
                                showSelectTypeDialog((layer, view) -> {
                                    PrefsHelper.getInstance().putBoolean("selectingPay", false);
                                    if (System.currentTimeMillis() - getLastClickTime() < 700) {
                                        return;
                                    }
                                    setLastClickTime(System.currentTimeMillis());
                                    PayManager.hideBottomLayer();
                                }, (layer, view) -> {
                                    PrefsHelper.getInstance().putBoolean("selectingPay", false);
                                    if (System.currentTimeMillis() - getLastClickTime() < 700) {
                                        return;
                                    }

                                    setLastClickTime(System.currentTimeMillis());
                                    // If the app is missing, the flow ends with a toast. Otherwise
                                    // the loading layer shows, markPaying records the attempt so
                                    // that a restart can check it, and PayApi.pay receives
                                    // webPageCallback, which takes the page URL.
                                    if (!isWechatInstalled(getActivity())) {
                                        PayManager.hideBottomLayer();
                                        ToastUtils.showShort(R.string.wechat_not_install);
                                        return;
                                    }
                                    showLoading("支付中");
                                    markPaying();
                                    PayApi.pay(PayChannel.PayForWechat, getActivity(), getAppId(), getAppSecret(), orderNo, getDeviceId(),
                                            getGoodsName(), getGoodsCode(), goodsId, isPaySwitchOn(), getPageCallback());
                                }, (layer, view) -> {
                                    PrefsHelper.getInstance().putBoolean("selectingPay", false);
                                    if (System.currentTimeMillis() - getLastClickTime() < 700) {
                                        return;
                                    }

                                    setLastClickTime(System.currentTimeMillis());
                                    // Alipay presence is tested by resolving its URL scheme rather
                                    // than scanning packages; the rest mirrors the Wechat branch
                                    // with the Alipay channel.
                                    if (!canOpenAlipay(getActivity())) {
                                        PayManager.hideBottomLayer();
                                        ToastUtils.showShort(R.string.alipay_not_install);
                                        return;
                                    }
                                    showLoading("支付中");
                                    markPaying();
                                    PayApi.pay(PayChannel.PayForAlipay, getActivity(), getAppId(), getAppSecret(), orderNo, getDeviceId(),
                                            getGoodsName(), getGoodsCode(), goodsId, isPaySwitchOn(), getPageCallback());
                                });
                            }
                        });
                    }
                    // On an order-check failure the layers close, and after 200 ms a long toast
                    // appears and a 101 report is sent. The report fetches its own value and fails
                    // without notice.
                    @Override
                    public void onError(Throwable t) {
                        getActivity().runOnUiThread(() -> {
                            hideLoading();
                            hideBottomLayer();
                            new Handler().postDelayed(() -> {
                                ToastUtils.showLong("当前网络不可用，请检查网络是否可用");
                                reportPayError("101","订单检查失败","网络原因导致订单检查失败，失败日志："+t.getMessage());
                            }, 200);
                        });
                    }
                });
            }
            // Failure of fetchTimestamp itself follows the same path, with a title and text that
            // name the timestamp step.
            @Override
            public void onError(Throwable t) {
                getActivity().runOnUiThread(() -> {
                    hideLoading();
                    hideBottomLayer();
                    new Handler().postDelayed(() -> {
                        ToastUtils.showLong("当前网络不可用，请检查网络是否可用");
                        reportPayError("101","时间戳获取失败","网络原因导致时间戳失败，失败日志："+t.getMessage());
                    }, 200);
                });
            }
        });
    }


    /**
     * Remembers a payment in progress, so that the next start checks its order.
     */
    private static void markPaying() {
        PrefsHelper.getInstance().putBoolean("isPaying", true);
        // HomeCheckListener checks currentGoodsCode on the next init, so it is stored together
        // with isPaying.
        PrefsHelper.getInstance().putString("currentGoodsCode", getGoodsCode());
    }

    /**
     * Builds a new layer from dialog_pay_bottom on each call and overwrites bottomLayer without
     * dismissing an older one. Neither the back key nor outside taps close it, and activity must
     * already be set.
     */
    public static void showBottomLayer() {
        bottomLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_bottom)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() { // 自定义、显示/隐藏动画效果
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                });
        bottomLayer.show();
    }

    /**
     * Does nothing when no layer was ever shown or it is already gone. dismissBottomLayer makes
     * the same check.
     */
    public static void hideBottomLayer() {
        if (bottomLayer != null && bottomLayer.isShow()) {
            bottomLayer.dismiss();
        }
    }

    /**
     * Each call creates a fresh loading layer and does not close one that is still showing, which
     * is why the callers in this class hide the old one first.
     */
    public static void showLoading(String str) {
        showLoadDialog(str);
    }

    public static void hideLoading() {
        dismissLoadingLayer();
    }

    /**
     * Forwards to reportStatistic, so the report is sent in the background and failures are
     * dropped.
     */
    public static void reportPayError(String num, String reporpLogTitle, String reportLogContent) {
        reportStatistic(num, reporpLogTitle,reportLogContent);
    }

    /**
     * The three listeners bind, in order, to the bottom_view area, the Wechat row and the Alipay
     * row.
     */
    public static void showSelectTypeDialog(LayerManager.OnLayerClickListener clickListener1, LayerManager.OnLayerClickListener clickListener2, LayerManager.OnLayerClickListener clickListener3) {
        showPayTypeDialog(clickListener1, clickListener2, clickListener3);
    }

    /**
     * Answers whether any app resolves the Alipay URL scheme, not whether a given package is
     * present.
     */
    public static boolean isAlipayInstalled(Context context) {
        return canOpenAlipay(context);
    }

    /**
     * Scans installed packages instead of resolving a URL.
     */
    public static boolean isWechatInstalled(Context context){
        return hasWechatPackage(context);
    }

    public static void dismissBottomLayer() {
        if (bottomLayer != null && bottomLayer.isShow()) {
            bottomLayer.dismiss();
        }
    }

    public static void dismissLoadingLayer() {
        if (loadingLayer != null && loadingLayer.isShow()) {
            loadingLayer.dismiss();
        }
    }

    public static void dismissErrorReportLayer() {
        if (errorReportLayer != null && errorReportLayer.isShow()) {
            errorReportLayer.dismiss();
        }
    }
    public static void dismissPayDoneLayer() {
        if (payDoneLayer != null && payDoneLayer.isShow()) {
            payDoneLayer.dismiss();
        }
    }

    public static void dismissSelectTypeLayer() {
        if (selectTypeLayer != null && selectTypeLayer.isShow()) {
            selectTypeLayer.dismiss();
        }
    }


    /**
     * loadText is written into load_state_text_view when the layer binds. An empty string, as
     * pay_close passes, shows a layer with no text.
     */
    public static void showLoadDialog(String loadText) {
        loadingLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_load)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() { // 自定义、显示/隐藏动画效果
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .bindData(layer -> {
                    TextView load_state_text_view = layer.getView(R.id.load_state_text_view);
                    load_state_text_view.setText(loadText);
                });
        loadingLayer.show();
    }

    /**
     * Shown by queryOrderStatus when the user says they paid but the order still checks negative
     * after the retries. Pay-again restarts startPay with the stored goodsId and payCallback. The
     * question button reports 1003 and opens PayedQuestionActivity with appId, appSecret and
     * deviceId as extras.
     */
    public static void showErrorReportDialog() {
        errorReportLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_error_report)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() { // 自定义、显示/隐藏动画效果
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .onClickToDismiss(R.id.pay_again, (layer, view) -> {
                    dismissBottomLayer();
                    PayManager.startPay(activity, goodsId, payCallback);
                })
                .onClickToDismiss(R.id.pay_question,
                        (layer, view) -> {
                            // onClickToDismiss has already closed this layer; the bottom and
                            // loading layers are closed here before the question screen opens.
                            activity.runOnUiThread(() -> {
                                PayManager.dismissBottomLayer();
                                PayManager.dismissLoadingLayer();
                                reportStatistic("1003","点击支付遇到问题","未查到支付订单弹窗点击\"支付遇到问题\"");
                                Intent intent = new Intent(activity, PayedQuestionActivity.class);
                                intent.putExtra("staticticalAppid", appId);
                                intent.putExtra("statisticalAppSecret", appSecret);
                                intent.putExtra("deviceId", deviceId);
                                activity.startActivity(intent);
                            });
                        });
        errorReportLayer.show();
    }


    /**
     * Reached through showPayDoneAfterTimeout. Its question button reports 1002 and opens
     * PayQuestionActivity, a different screen from the one the error-report dialog opens.
     */
    public static void showPayDoneDialog() {
        payDoneLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_done)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() { // 自定义、显示/隐藏动画效果
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .onClickToDismiss(R.id.pay_close, (layer, view) -> {
                    // An empty loading layer covers the wait while queryOrderStatus checks. The
                    // pay_success button below goes straight to the check without one.
                    PayManager.dismissLoadingLayer();
                    showLoadDialog("");
                    queryOrderStatus("放弃付款");
                })
                .onClickToDismiss(R.id.pay_success, (layer, view) -> queryOrderStatus("已支付成功"))
                .onClickToDismiss(R.id.pay_question, (layer, view) -> {
                    activity.runOnUiThread(() -> {
                        PayManager.dismissBottomLayer();
                        PayManager.dismissLoadingLayer();
                        reportStatistic("1002","点击支付遇到问题","选择付款状态弹窗点击\"支付遇到问题\"");
                        Intent intent = new Intent(activity, PayQuestionActivity.class);
                        intent.putExtra("staticticalAppid", appId);
                        intent.putExtra("statisticalAppSecret", appSecret);
                        intent.putExtra("deviceId", deviceId);
                        activity.startActivity(intent);
                    });
                });
        payDoneLayer.show();
    }

    /**
     * Returns at once and gives nothing back. Both steps have empty callbacks, so neither a failed
     * fetch nor a failed report is surfaced.
     */
    public static void reportStatistic(String logId, String reporpLogTitle, String reportLogContent) {
        PayApi.fetchTimestamp(new OrderCallback() {
            @Override
            public void onSuccess(String orderNo) {
                PayApi.reportLog(getActivity(), logId, getAppId(), getAppSecret(), orderNo, reporpLogTitle, reportLogContent, getDeviceId(), new PayVoidCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * Sets selectingPay true, and each listener in startPay clears it. The layer slides in from
     * the bottom.
     */
    public static void showPayTypeDialog(LayerManager.OnLayerClickListener clickListener1,
                                          LayerManager.OnLayerClickListener clickListener2, LayerManager.OnLayerClickListener clickListener3) {
        PrefsHelper.getInstance().putBoolean("selectingPay", true);
        selectTypeLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_select_type)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createBottomInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createBottomOutAnim(content);
                    }
                })
                .bindData(layer -> {
                    // A missing app only swaps in a disabled icon; the row keeps its listener, so
                    // the check inside that listener decides what happens.
                    if (!hasWechatPackage(activity)) {
                        ((ImageView) layer.getView(R.id.iv_dialog_wxpay)).setImageResource(R.mipmap.icon_wechat_disable);
                    }
                    if (!canOpenAlipay(activity)) {
                        ((ImageView) layer.getView(R.id.iv_dialog_alipay)).setImageResource(R.mipmap.icon_alipay_disable);
                    }
                })
                .onClickToDismiss(R.id.bottom_view, clickListener1)
                .onClickToDismiss(R.id.ll_dialog_wxpay, clickListener2)
                .onClickToDismiss(R.id.ll_dialog_alipay, clickListener3);
        selectTypeLayer.show();
    }

    /**
     * Entry point for the delayed retries that queryOrderStatus posts back to itself.
     */
    public static void checkOrderStatus(String status){
        queryOrderStatus(status);
    }

    /**
     * Confirms a payment after the pay-done dialog and retries about once a second. A positive
     * check ends with success for either status; after repeated misses the status picks between
     * giving up and the error-report dialog.
     */
    @SuppressLint("CommitPrefEdits")
    public static void queryOrderStatus(String status) {
        // checkOrderNum counts misses since startPay or the last success. Example: the first call
        // sees 0 and checks; a miss sets 1 after 1 s and calls again; 1 is not > 1, so it checks
        // once more; a second miss sets 2, and the third call takes this branch.
        if (PrefsHelper.getInstance().getInt("checkOrderNum", 0) > 1) {
            PrefsHelper.getInstance().putInt("checkOrderNum", 0);
            PrefsHelper.getInstance().putBoolean("isPaying", false);
            // Only the two statuses from showPayDoneDialog lead anywhere here; any other string
            // just resets the state. The give-up path reports 1001 and shows a toast, while the
            // paid path opens the error-report dialog.
            if (status.equals("放弃付款")) {
                PayManager.dismissLoadingLayer();
                PayManager.dismissBottomLayer();
                reportStatistic("1001","放弃付款","用户点击放弃付款");
                ToastUtils.showShort("取消支付");
            } else if (status.equals("已支付成功")) {
                PayManager.dismissLoadingLayer();
                showErrorReportDialog();
            }
        } else {
            PayApi.fetchTimestamp(new OrderCallback() {
                @Override
                public void onSuccess(String orderNo) {
                    PayApi.checkOrder(getActivity(), getAppId(), getAppSecret(), orderNo, getDeviceId(), getGoodsCode(), new PayResultCallback() {
                        @Override
                        public void onResult(boolean isTrue) {
                            getActivity().runOnUiThread(() -> {
                                // A positive result ends the polling the same way for either
                                // status: flags reset, layers close, and success goes through the
                                // static payCallback set by startPay.
                                if (isTrue) {
                                    PrefsHelper.getInstance().putBoolean("isPaying", false);

                                    PayManager.hideLoading();
                                    PayManager.hideBottomLayer();
                                    PrefsHelper.getInstance().putInt("checkOrderNum", 0);
                                    getPayCallback().onPaySuccess();
                                } else {
                                    // Waits 1 s before counting the miss and calling again; the
                                    // inner post runs the next call as a separate message rather
                                    // than inside this one.
                                    new Handler().postDelayed(() -> {
                                        PrefsHelper.getInstance().putInt("checkOrderNum", PrefsHelper.getInstance().getInt("checkOrderNum", 0) + 1);
                                        new Handler().post(() -> checkOrderStatus(status));
                                    }, 1000);
                                }
                            });
                        }

                        // Errors count as misses, so a network outage also ends after two
                        // attempts.
                        @Override
                        public void onError(Throwable t) {
                            getActivity().runOnUiThread(() -> {
                                new Handler().postDelayed(() -> {
                                    PrefsHelper.getInstance().putInt("checkOrderNum", PrefsHelper.getInstance().getInt("checkOrderNum", 0) + 1);
                                    new Handler().post(() -> checkOrderStatus(status));
                                }, 1000);
                            });
                        }
                    });
                }

                // Failure to fetch the value is handled like a miss as well.
                @Override
                public void onError(Throwable t) {
                    getActivity().runOnUiThread(() -> {
                        new Handler().postDelayed(() -> {
                            PrefsHelper.getInstance().putInt("checkOrderNum", PrefsHelper.getInstance().getInt("checkOrderNum", 0) + 1);
                            new Handler().post(() -> checkOrderStatus(status));
                        }, 1000);
                    });
                }
            });
        }
    }


    /**
     * Builds an ACTION_VIEW Intent for the scheme URI and asks PackageManager for a handler. On
     * Android 11 and later the answer is limited by package visibility.
     */
    public static boolean canOpenAlipay(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, uri);
        return alipayIntent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * A linear scan of getInstalledPackages(0) for the package name, where a null list gives
     * false. On Android 11 and later the list holds only packages visible to this app.
     */
    public static boolean hasWechatPackage(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> infoList = manager.getInstalledPackages(0);
        if (infoList != null) {
            for (int index = 0; index < infoList.size(); index++) {
                if (infoList.get(index).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The getters return the static fields as they are, so each is null until the entry point that
     * sets it has run.
     */
    public static String getAppId() {
        return appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getGoodsCode() {
        return goodsCode;
    }

    public static String getGoodsName() {
        return goodsName;
    }

    public static boolean isPaySwitchOn() {
        return paySwitch;
    }

    public static OnPayCallback getPayCallback() {
        return payCallback;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Returns the value just stored.
     */
    public static long setLastClickTime(long lastClickTime1) {
        lastClickTime = lastClickTime1;
        return lastClickTime;
    }

    /**
     * A post-increment that returns the count from before the increment; callers read getPayCount
     * afterwards instead.
     */
    public static int incrementPayCount() {
        return payCount++;
    }

    public static int getPayCount() {
        return payCount;
    }

    /**
     * Returns the value just stored; onPayUrl passes 0 at the start of each pay page.
     */
    public static int setPayCount(int num) {
        payCount = num;
        return payCount;
    }

    /**
     * Returns the one static webPageCallback, so every payment shares its payCount, WebView and
     * timer.
     */
    public static PayPageCallback getPageCallback() {
        return webPageCallback;
    }

    /**
     * Null until init runs.
     */
    public static WebView getWebView() {
        return webView;
    }

    /**
     * Null until init, restorePurchase or startPay sets activity.
     */
    public static AppCompatActivity getActivity() {
        return activity;
    }

    public static CountDownTimer getTimeoutTimer() {
        return timeoutTimer;
    }
    /**
     * Returns the value just stored; onFinish stores null here.
     */
    public static CountDownTimer setTimeoutTimer(CountDownTimer ct){
        timeoutTimer = ct;
        return timeoutTimer;
    }

    /**
     * Called from the timeout in onPayUrl; it builds a new pay-done layer each time.
     */
    public static void showPayDoneAfterTimeout(){
        showPayDoneDialog();
    }
}

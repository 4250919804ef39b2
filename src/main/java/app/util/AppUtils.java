/*
 * Static helpers used across the app: product id and price lookup, time and date formatting,
 * network and notification-settings access, a remote parameter update check, ad gating and short
 * sound effects. Prices and ad state come from BFYConfig and BFYMethod at each call.
 * isPremiumOrAdFree combines the stored "isPro" flag with shouldShowAd. The only shared state is
 * the cached ConnectivityManager. The sound helpers read "sound_switch" on every call, so toggling
 * it takes effect on the next sound.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;

import java.io.IOException;

public class AppUtils {
    /**
     * Filled on the first isNetworkAvailable call with a non-null context and reused for every
     * later check.
     */
    public static ConnectivityManager connectivityManager;

    /**
     * 支付商品id
     */
    public static String getProductId() {
        return "metronome_pro";
    }

    public static String formatTime(int secondCount) {
        // Splits seconds into zero-padded minutes and seconds, for example 125 gives "02:05".
        // Minutes are not capped, so 6000 gives "100:00".
        return String.format("%02d:%02d", secondCount / 60, secondCount % 60);
    }

    public static String getVersionName(Context context) {
        // Stays empty when the package lookup throws.
        String versionName = "";
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 格式化日期 MM.dd.yyyy HH:mm -> yyyy.MM.dd HH:mm
     */
    public static String reformatDate(String dateTime) {
        // Text in the form "a.b.c t" becomes "c.a.b t". Input without exactly one space-separated
        // time part is returned with a trailing space added, for example "a.b.c" gives "a.b.c ".
        String tempDate = dateTime + " ";
        String[] temp = tempDate.split(" ");
        if (temp.length == 2) {
            // The added dot does not change the split, because split drops trailing empty strings.
            // A date with fewer or more than three dot parts falls through to the fallback.
            String tempDate02 = temp[0] + ".";
            String[] temp02 = tempDate02.split("\\.");
            if (temp02.length == 3) {
                return temp02[2] + "." + temp02[0] + "." + temp02[1] + " " + temp[1];
            }
        }
        return tempDate;
    }

    /**
     * 显示吐司
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void reportEvent(Context context, String moduleName) {
    }

    /**
     * 判断是否有网络连接.
     *
     * @return true 表示网络可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context gives false without touching the cached manager.
        if (context == null)
            return false;
        if (connectivityManager == null)
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Connectivity counts as available only when there is an active network and it reports
        // connected.
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    public static void openNotificationSettings(FragmentActivity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            Intent localIntent = new Intent();
            // Android 5.0 and later open the app's notification settings, 4.4 opens the app
            // details screen, and older versions open general settings. The package goes under
            // both the platform extra key and the "app_package" key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //android 5.0及以上
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                localIntent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                localIntent.putExtra("app_package", pkg);
                localIntent.putExtra("app_uid", uid);
                activity.startActivityForResult(localIntent, 0);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) { // android 4.4
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + pkg));
                activity.startActivityForResult(localIntent, 0);
            } else {
                localIntent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivityForResult(localIntent, 0);
            }
        } catch (Exception e) {
            Intent localIntent;
            localIntent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(localIntent, 0);
        }
    }

    public interface UpdateResultCallback {
        void onResult(boolean result);
    }

    public static void checkUpdate(UpdateResultCallback callback) {
        // This is read before any request, so it records whether "update_version" was empty before
        // this fetch refreshes the params.
        boolean firstTime = BFYConfig.getOtherParamsForKey("update_version", "").equals("");
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean isSuccess, String time) {
                if (isSuccess) {
                    // On success the server timestamp is sent with the last update time. The
                    // callback runs before the audit flag is written.
                    BFYRequest.getParams(time, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean result) {
                            Log.e("asfafa0", "asd= " + BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
                            callback.onResult(result);
                            if (firstTime) {
                                saveAuditState();
                            }
                        }
                    });
                } else {
                    // Falls back to device time in whole seconds, for example 12345678 ms gives
                    // "12345".
                    String localTime = System.currentTimeMillis() / 1000 + "";
                    BFYRequest.getParams(localTime, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean result) {
                            callback.onResult(result);
                            if (firstTime) {
                                saveAuditState();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存审核状态
     */
    private static void saveAuditState() {
        PreferenceUtil.put("isAudit", false);
    }

    public static String getPayProductId() {
        // Returns the same fixed id as getProductId.
        return getProductId();
    }


    /**
     * 去掉首字符以及尾字符
     */
    public static String stripEnds(String str) {
        // Drops the first and last characters, for example "[ab]" gives "ab" and a two-character
        // string gives "". An empty string returns null.
        if (str.isEmpty() || str.length() == 0) return null;
        str = str.substring(0, str.length() - 1);
        return str.substring(1, str.length());
    }

    /**
     * 获取广告ID配置
     */
    public static String getAdIdConfig() {
        // Returns a constant JSON object text with the gdt_* and tt_* id keys, and does not
        // consult BFYConfig.
        return "{\"gdt_id\":\"YOUR_GDT_APP_ID\",\"gdt_splash_id\":\"\",\"gdt_video_id\":\"\",\"gdt_banner_id\":\"\",\"gdt_insert_id\":\"\",\"gdt_native_id\":\"\",\"tt_id\":\"YOUR_TT_APP_ID\",\"tt_splash_id\":\"\",\"tt_video_id\":\"\",\"tt_banner_id\":\"\",\"tt_insert_id\":\"\",\"tt_native_id\":\"\"}";
    }

    public static String getOriginalPrice() {
        // The value comes from the remote params with "36" as the default. It is returned as text
        // and not parsed.
        String price = BFYConfig.getOtherParamsForKey("original_price", "36");
        return price;
    }

    public static String getPrice() {
        String price = BFYConfig.getOtherParamsForKey("money", "18");
        return price;
    }

    public static boolean shouldShowAd() {
        // Ads show only outside review state and while the ad-state flag is on.
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

    public static boolean isPremiumOrAdFree() {
        // True for a stored pro purchase, and also whenever shouldShowAd is false, for example
        // during review state.
        return (PrefUtils.getBoolean("isPro", false) || !shouldShowAd());
    }

    /**
     * This plays only when sound_switch is on. Each call creates a new MediaPlayer that releases
     * itself when the sound ends, and a failed prepare still reaches start().
     */
    public static void playClickSound() {
        if (PrefUtils.getBoolean("sound_switch", false)) {
            MediaPlayer tempPlayer = new MediaPlayer();
            try {
                AssetFileDescriptor fileDescriptor = App.getInstance().getResources().openRawResourceFd(R.raw.click);
                // The descriptor can be closed as soon as setDataSource returns, which is why it
                // is closed before prepare.
                tempPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                tempPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tempPlayer.setOnCompletionListener(MediaPlayer::release);
            tempPlayer.start();
        }
    }

    /**
     * Follows the same flow as playClickSound but plays the level_victory resource.
     */
    public static void playVictorySound() {
        if (PrefUtils.getBoolean("sound_switch", false)) {
            MediaPlayer tempPlayer = new MediaPlayer();
            try {
                AssetFileDescriptor fileDescriptor = App.getInstance().getResources().openRawResourceFd(R.raw.level_victory);
                tempPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                tempPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tempPlayer.setOnCompletionListener(MediaPlayer::release);
            tempPlayer.start();
        }
    }
}

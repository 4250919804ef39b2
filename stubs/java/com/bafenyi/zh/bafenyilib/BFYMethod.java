/*
 * Stand-in for the app maker's service SDK (com.bafenyi.zh.bafenyilib.BFYMethod), which no
 * registry here serves: store review is off and ads are on, as the SDK's server would answer for a
 * released app; a page is opened with a view intent.
 */
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;

public class BFYMethod {

    public static boolean isReviewState() {
        return false;
    }

    public static boolean isShowAdState() {
        return true;
    }

    /** Whether the app should ask for notifications: true while they are switched off. */
    public static boolean isShowNotification(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openUrl(Activity activity, UrlType type) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BFYConfig.getPageUrl(type)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No browser on the device: the page cannot be shown.
        }
    }
}

package com.vr9.cv62.tvl.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.StoragePaths;

/**
 * Receives the playback notification's buttons and hands the button's action on to MainActivity
 * as a local broadcast.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent local = new Intent(StoragePaths.payPackage);
        local.putExtra("action", intent.getAction());
        LocalBroadcastManager.getInstance(context).sendBroadcast(local);
    }
}

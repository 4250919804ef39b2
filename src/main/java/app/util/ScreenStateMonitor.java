/*
 * Watches screen power changes for a context and forwards them to a single ScreenEventCallback.
 * setCallback stores the callback, registers the inner receiver for the screen-on, screen-off,
 * user-present and close-system-dialogs broadcasts, and then reports the current screen state at
 * once. The receiver maps each broadcast to one callback method, and a close caused by the home
 * key is reported as onHomePressed.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateMonitor {

    /**
     * While this is null, registration and the state check both do nothing.
     */
    public Context context;
    public ScreenEventCallback listener;
    public ScreenReceiver receiver;

    public ScreenStateMonitor(Context mContext) {
        context = mContext;
        // The receiver is created once here, so every registration uses this same instance.
        receiver = new ScreenReceiver();
    }

    public static ScreenEventCallback getCallback(ScreenStateMonitor monitor) {
        // Static accessor the inner receiver uses to read whichever listener is current.
        return monitor.listener;
    }

    /**
     * 屏幕状态监听接口
     */
    public interface ScreenEventCallback {
        /**
         * 屏幕打开
         */
        void onScreenOn();

        /**
         * 屏幕关闭
         */
        void onScreenOff();

        void onUserPresent();

        void onHomePressed();
    }

    /**
     * 设置屏幕状态回调监听
     */
    public void setCallback(ScreenEventCallback callback) {
        // The listener is set before registering and dispatching, so the immediate state report
        // reaches it.
        listener = callback;
        registerReceiver();
        dispatchScreenState();
    }

    /**
     * 检查屏幕状态
     */
    @SuppressLint("NewApi")
    public final void dispatchScreenState() {
        if (context == null)
            return;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // PowerManager.isScreenOn tells whether the screen is on, and the result picks between
        // onScreenOn and onScreenOff.
        boolean isInteractive = powerManager.isScreenOn();

        // 屏幕亮起
        if (isInteractive) {
            if (listener != null)
                listener.onScreenOn();
        } else {
            if (listener != null)
                listener.onScreenOff();
        }
    }

    public final void registerReceiver() {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(receiver, filter);
        }
    }


    public class ScreenReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the most recent broadcast and is overwritten on each receive.
         */
        public String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {

            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                ScreenStateMonitor.getCallback(ScreenStateMonitor.this).onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                ScreenStateMonitor.getCallback(ScreenStateMonitor.this).onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                ScreenStateMonitor.getCallback(ScreenStateMonitor.this).onUserPresent();
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (ScreenStateMonitor.getCallback(ScreenStateMonitor.this) != null) {
                        if (reason.equals("homekey")) {
                            ScreenStateMonitor.getCallback(ScreenStateMonitor.this).onHomePressed();
                        } else if (reason.equals("recentapps")) {
                        }
                    }
                }
            }
        }
    }

}

package app.util;

/**
 * 屏幕状态
 */
public interface ScreenStateCallback {
    /**
     * 屏幕打开
     */
    void onScreenOn();

    /**
     * 屏幕关闭
     */
    void onScreenOff();

}

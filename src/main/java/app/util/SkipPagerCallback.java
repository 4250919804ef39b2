/*
 * Callback through which the splash ad flow moves on to the next page.
 */
package app.util;

/**
 * 跳转下一页面
 */
public interface SkipPagerCallback {
    void skipNextPager();
}

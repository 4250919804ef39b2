/*
 * Stand-in for the app maker's remote configuration (com.bafenyi.zh.bafenyilib.config.BFYConfig),
 * which no registry here serves: with no configuration server, every parameter is the default that
 * its caller passes, and the newest version is the one installed. The pages' base address is the
 * system property bfy.pages, this machine by default.
 */
package com.bafenyi.zh.bafenyilib.config;

import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.blankj.utilcode.util.AppUtils;

public class BFYConfig {

    public static String getOtherParamsForKey(String key, String def) {
        return def;
    }

    public static String getAdServer() {
        return "";
    }

    public static String getLastUpdateTime() {
        return "";
    }

    public static String getAppVersionCode() {
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    public static String getUpdateVersion() {
        return getAppVersionCode();
    }

    public static String getPageUrl(UrlType type) {
        return System.getProperty("bfy.pages", "http://localhost/") + type.page;
    }
}

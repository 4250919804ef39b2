/*
 * Stand-in for the app maker's SDK constants (com.bafenyi.zh.bafenyilib.util.Enum): the pages that
 * BFYMethod.openUrl opens.
 */
package com.bafenyi.zh.bafenyilib.util;

public class Enum {

    public enum UrlType {
        UrlTypeUserAgreement("user_agreement.html"),
        UrlTypePrivacy("privacy.html"),
        UrlTypeMoreApp("more_apps.html");

        public final String page;

        UrlType(String page) {
            this.page = page;
        }
    }
}

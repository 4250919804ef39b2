/*
 * Converts dp to device pixels using the system display density, rounding half up.
 */
package com.vr9.cv62.tvl.util;

import android.content.res.Resources;

public class SizeUtils {

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

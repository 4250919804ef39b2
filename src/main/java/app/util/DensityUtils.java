/*
 * Converts dp to pixels using the context's display metrics and truncates toward zero. For
 * example, 10.5 dp at density 1.5 gives 15.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
    public static int dpToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}

/*
 * Stand-in for the banner view (com.ms.banner.Banner), which no registry here serves: a plain
 * frame, as the app only shows or hides it.
 */
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

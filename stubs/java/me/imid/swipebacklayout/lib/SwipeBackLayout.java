/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry here serves: it
 * keeps whether the edge-swipe gesture that closes the screen is enabled.
 */
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {
    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}

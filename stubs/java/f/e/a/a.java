/*
 * Stand-in, under the name the app calls, for ParticleSmasher's smash animator: a view effect that
 * no registry here serves. a(int) and a(float) set the style and the scale, b(float) the speed,
 * d() runs it: the view shrinks, fades and is hidden.
 */
package f.e.a;

import android.view.View;

public class a {
    private final View view;
    private float scale = 1f;
    private long duration = 500;

    public a(View view) {
        this.view = view;
    }

    public a a(int style) {
        return this;
    }

    public a a(float scale) {
        this.scale = scale;
        return this;
    }

    public a b(float speed) {
        duration = (long) (500 / Math.max(speed, 0.1f) * 3);
        return this;
    }

    public void d() {
        view.animate().scaleX(scale).scaleY(scale).alpha(0f).setDuration(duration)
                .withEndAction(() -> {
                    view.setVisibility(View.INVISIBLE);
                    view.setAlpha(1f);
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }).start();
    }
}

/*
 * Stand-in, under the name the app calls, for a particle emitter: a view effect that no registry
 * here serves. The particle settings are taken and b(view, delay) gives the view a short pulse.
 */
package f.k.a;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;

public class d_2 {
    private long duration = 200;
    private TimeInterpolator interpolator;

    public d_2(Activity activity, int maxParticles, int drawableId, int timeToLive) {
    }

    public d_2 c(float minScale, float maxScale) {
        return this;
    }

    public d_2 b(float minSpeed, float maxSpeed) {
        return this;
    }

    public d_2 a(float rotationSpeed, int angle) {
        return this;
    }

    public d_2 a(float minAngle, float maxAngle) {
        return this;
    }

    public d_2 a(int duration, TimeInterpolator interpolator) {
        this.duration = duration;
        this.interpolator = interpolator;
        return this;
    }

    public void b(View view, int delay) {
        view.animate().scaleX(1.2f).scaleY(1.2f).setStartDelay(delay).setDuration(duration)
                .setInterpolator(interpolator)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(duration).start())
                .start();
    }
}

/*
 * Stand-in for ParticleSmasher (com.fadai.particlesmasher), a view effect that no registry here
 * serves: d(view) gives the smash animator for a view, c(view) smashes it at once.
 */
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {

    public ParticleSmasher(Activity activity) {
    }

    public f.e.a.a d(View view) {
        return new f.e.a.a(view);
    }

    public void c(View view) {
        d(view).d();
    }
}

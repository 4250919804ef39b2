/*
 * Restores the try-sound button's normal background after the brief pressed state set by
 * SoundTouchListener, skipping rows whose icon view was not found.
 */
package ad.core;

import com.vr9.cv62.tvl.R;

public class ResetBackgroundRunnable implements Runnable {

    public final SoundTouchListener listener;
    public ResetBackgroundRunnable(SoundTouchListener listener)
    {
        this.listener=listener;
    }
    @Override
    public void run() {
       if(listener.viewHolder.tryIcon!=null)
       {
           listener.viewHolder.tryIcon.setBackgroundResource(R.mipmap.icon_try_sound);
       }
    }
}

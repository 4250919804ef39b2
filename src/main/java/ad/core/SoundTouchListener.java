/*
 * When the finger lifts, swaps the try-sound icon to its pressed image and posts a
 * ResetBackgroundRunnable 200 ms later on the current thread's looper; returning false lets the
 * view's click listener still handle the tap.
 */
package ad.core;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.vr9.cv62.tvl.R;

public class SoundTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            // Show the pressed icon briefly, then restore the normal one
            viewHolder.tryIcon.setBackgroundResource(R.mipmap.icon_click_sound_n);
            new Handler().postDelayed(new ResetBackgroundRunnable(this), 200);
        }
        return false;
    }
    public final SoundAdapter.SoundViewHolder viewHolder;
    public SoundTouchListener(SoundAdapter.SoundViewHolder viewHolder)
    {
        this.viewHolder=viewHolder;
    }
}

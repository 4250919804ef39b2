/*
 * Stand-in for WaveLineView (jaygoo.widget.wlv), which no registry here serves: a SurfaceView on
 * which b() starts a plain moving sine wave and d() stops it.
 */
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class WaveLineView extends SurfaceView implements Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private float phase;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        getHolder().setFormat(android.graphics.PixelFormat.TRANSLUCENT);
    }

    public void b() {
        if (!running) {
            running = true;
            post(this);
        }
    }

    public void d() {
        running = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.getSurface() != null && holder.getSurface().isValid() ? holder.lockCanvas() : null;
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            int w = getWidth();
            float mid = getHeight() / 2f;
            for (int x = 0; x < w; x += 4) {
                float y1 = mid + (float) Math.sin((x + phase) / 30.0) * mid * 0.6f;
                float y2 = mid + (float) Math.sin((x + 4 + phase) / 30.0) * mid * 0.6f;
                canvas.drawLine(x, y1, x + 4, y2, paint);
            }
            holder.unlockCanvasAndPost(canvas);
        }
        phase += 8;
        postDelayed(this, 40);
    }
}

package app.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads the home screen's banner ad. The ad SDK offers no banner, so loading reports type 3, no
 * ad, and the banner views stay hidden.
 */
public class AdHelper {
    public static final int TYPE_NO_AD = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public AdHelper(Activity activity) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void load() {
        handler.post(() -> {
            if (callback != null) {
                callback.onResult(TYPE_NO_AD, "no banner ad");
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }

    public interface Callback {
        void onResult(int type, String message);
    }
}

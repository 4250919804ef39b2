/*
 * Handles a tap on a beat's tone image. A blocked tap records click type 2, pauses playback and
 * shows the limit dialog when the running service meets a user without "isPro" and with ads on.
 * Any other tap redraws the image from the current tone and saves the tone one step lower, with 1
 * wrapping to 3. It then refreshes the service with the saved rows.
 */
package app.ui.beat;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.fragment.BeatModeFragment;

import app.util.AppUtils;
import app.util.PrefUtils;

import org.litepal.LitePal;

/**
 * 点击音调的点击事件
 */
public class BeatToneClickListener implements View.OnClickListener {
    public final BeatModeFragment fragment;
    public final int index;
    public final ImageView imageView;
    public final ImageView imageViewBg;

    public BeatToneClickListener(BeatModeFragment fragment, int index, ImageView imageView, ImageView imageViewBg) {
        this.fragment = fragment;
        this.index = index;
        this.imageView = imageView;
        this.imageViewBg = imageViewBg;
    }

    @Override
    public void onClick(View v) {
        if (!PrefUtils.getBoolean("isPro", false) && AppUtils.shouldShowAd() && fragment.isServiceBound()) {
            if (fragment.professionService.isRunning()) {
                fragment.blockedClickType = 2;
                ((MainActivity) fragment.requireActivity()).pauseAllPlayback();
                fragment.showLimitDialog();
                return;
            }

        }
        fragment.historyInfos = LitePal.findAll(HistoryInfo.class);
        Log.e("1909", "222: " + index);
        // The first argument is the last list index, and the tone passed in is the value before
        // this tap changes it.
        fragment.applyNextToneImage(fragment.historyInfos.size() - 1, fragment.historyInfos.get(index).getTone(), imageView, imageViewBg);

        HistoryInfo tone = new HistoryInfo();
        tone.setNum(index + "");
        // For example, a stored tone of 3 is saved as 2, and a tone of 1 is saved as 3.
        if (fragment.historyInfos.get(index).getTone() == 1) {
            tone.setTone(3);
        } else {
            tone.setTone(fragment.historyInfos.get(index).getTone() - 1);
        }
        // Only rows whose num equals index as text are rewritten, so list order has to follow num.
        tone.updateAll("num=?", index + "");
        if (fragment.isServiceBound()) {
            // A fresh read is needed because fragment.historyInfos was loaded before the update
            // and still has the old tone.
            fragment.professionService.setHistory(LitePal.findAll(HistoryInfo.class));
        } // 刷新音频

    }
}

/*
 * Handles a tap on a beat image by drawing its next tone, storing the tone one step lower, and
 * giving the service the reloaded rows. If the service is running for a user without "isPro" and
 * with ads on, the tap is refused instead. Playback pauses, the limit dialog opens and the "pqw"
 * preference is set to "0".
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
import org.litepal.crud.DataSupport;

/**
 * 点击音调的点击事件
 */
public class BeatPqwClickListener implements View.OnClickListener {
    public final BeatModeFragment fragment;
    public final int index;
    public final ImageView imageView;
    public final ImageView imageViewBg;

    public BeatPqwClickListener(BeatModeFragment fragment, int index, ImageView imageView, ImageView imageViewBg) {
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
                // This reset runs only on the blocked path, after the dialog is shown, so a normal
                // tap leaves "pqw" unchanged.
                PrefUtils.putString("pqw", "0");
                return;
            }
        }
        fragment.historyInfos = LitePal.findAll(HistoryInfo.class);
        Log.e("1909", "111: " + index);
        // The image is drawn from the old tone of the row at list position index, before that row
        // is rewritten.
        fragment.applyNextToneImage(fragment.historyInfos.size() - 1, fragment.historyInfos.get(index).getTone(), imageView, imageViewBg);
        HistoryInfo tone = new HistoryInfo();
        tone.setNum(index + "");
        // The tone steps down with a wrap, for example 2 becomes 1 and 1 becomes 3.
        if (fragment.historyInfos.get(index).getTone() == 1) {
            tone.setTone(3);
        } else {
            tone.setTone(fragment.historyInfos.get(index).getTone() - 1);
        }
        // The match is on the num column, not on the list position, so both must refer to the same
        // beat.
        tone.updateAll("num=?", index + "");
        if (fragment.isServiceBound()) {
            // The rows are read again through DataSupport so the service sees the new tone and not
            // the stale fragment list.
            fragment.professionService.setHistory(DataSupport.findAll(HistoryInfo.class));
        } // 刷新音频
    }
}

/*
 * Steps one beat's stored tone down a level when its image is tapped, redraws that image, and
 * hands the updated rows to the fragment's service. While that service is running for a user
 * without "isPro" and with ads on, the tap is blocked instead: playback pauses and the limit
 * dialog opens.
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
public class BeatImageClickListener implements View.OnClickListener {
    public final int index;
    public final ImageView imageView;
    public final ImageView imageViewBg;
    public final BeatModeFragment fragment;

    public BeatImageClickListener(BeatModeFragment fragment, int index, ImageView imageView, ImageView imageViewBg) {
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
        Log.e("1909", "imageViewIndex: " + index);
        // The image is chosen from the tone as it was before the change below, and the row is read
        // by its list position index.
        fragment.applyNextToneImage(fragment.historyInfos.size() - 1, fragment.historyInfos.get(index).getTone(), imageView, imageViewBg);
        HistoryInfo tone = new HistoryInfo();
        tone.setNum(index + "");
        // The tone cycles downward, with 1 wrapping to 3: 3 becomes 2, 2 becomes 1, and 1 becomes
        // 3.
        if (fragment.historyInfos.get(index).getTone() == 1) {
            tone.setTone(3);
        } else {
            tone.setTone(fragment.historyInfos.get(index).getTone() - 1);
        }
        // This updates every row whose num text equals index, so the list position and num must
        // agree for the tapped beat to change.
        tone.updateAll("num=?", index + "");
        if (fragment.isServiceBound()) {
            // The rows are reloaded because fragment.historyInfos still holds the tone from before
            // the update.
            fragment.professionService.setHistory(LitePal.findAll(HistoryInfo.class));
        } // 刷新音频
    }
}

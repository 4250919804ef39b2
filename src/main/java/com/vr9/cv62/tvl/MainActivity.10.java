package com.vr9.cv62.tvl;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import ad.core.AdLayerHolder;
import ad.core.AdRecorder;
import app.dialog.AppDialog;
import app.util.PrefUtils;
import app.util.ScreenStateMonitor;
import butterknife.BindView;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.fragment.BeatModeFragment;
import com.vr9.cv62.tvl.fragment.RhythmFragment;
import per.goweii.anylayer.AnyLayer;

public class MainActivity
    extends BaseActivity {
    public int beatCounter = 0;
    public int firstLockedSound;
    public long startTime = 0L;
    public RemoteViews remoteViews;
    public ScreenStateMonitor configStore;
    public AdLayerHolder topAdapter;
    public AdRecorder adRecorder;

    public int lastMode = 0;
    public int counter = 0;
    public int beatIndex = 0;
    public BeatModeFragment beatModeFragment = new BeatModeFragment();
    public RhythmFragment rhythmFragment = new RhythmFragment();

    @BindView(R.id.iv_get_times)
    public ImageView iv_get_times;
    public AnyLayer dialogLayer;
    public AnyLayer bottomLayer;
    public AnyLayer historyLayer;
    public String timeText = "00:00";
    public int beatsSchema = 0;


    public AnyLayer soundLayer;
    public AppDialog adHelper3;
    public AnyLayer exitLayer;
    public AnyLayer exitLayer2;

    /**
     * Shows the dialog only if it exists and is not already on screen, so repeated calls never
     * stack it.
     */
    public final void showDialog() {
        if (adHelper3 != null && !adHelper3.isShowing()) {
            adHelper3.show();
        }

    }

    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.tv_sound_name)
    public TextView tv_sound_name;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;

    // Applies the unlocked sound, shows the unlock tip and hides it again after a delay.
    public final void resetTimer() {

        // tv_sound_name stands in for the bound views being present; tv_tips is then used without
        // its own check.
        if (tv_sound_name != null) {
            // The unlocked sound is stored before the label is set, so the choice is kept even if
            // the tip never finishes.
            PrefUtils.putInt("professionMusic", firstLockedSound);
            tv_sound_name.setText(soundNames[firstLockedSound]);
            String type = soundNames[firstLockedSound];
            tv_tips.setText("解锁新音效-" + type);
            refreshSoundSelection();
            // After 2.1 s the tip is broken up and its overlay hidden; the null checks cover views
            // that are gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParticleSmasher(MainActivity.this) != null && ll_tips != null)
                        getParticleSmasher(MainActivity.this).c(ll_tips);
                    if (cl_show_ad_over_tips != null) {
                        cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                        ll_tips.clearAnimation();
                    }


                }
            }, 2100);
        }

    }

    // Shows the pro dialog and switches the screen into the pro state.
    public final void hideGuide() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClick(R.id.btn_update, (layer, v) -> {
                    if (dialogLayer != null && dialogLayer.isShow())
                        dialogLayer.dismiss();
                    if (beatModeFragment != null) {
                        beatModeFragment.onProUnlocked();
                    }
                    if (rhythmFragment != null) {
                        rhythmFragment.onProUnlocked();
                    }
                    // Mode 2 is left on unlock: the schema goes back to 0, the time to zero, the
                    // first radio is checked and the notification gets state 3.
                    if (lastMode == 2) {
                        beatsSchema = 0;
                        formatTime(0);
                        setRadioChecked(true, false, false);
                        lastMode = 0;
                        updateNotification(3);
                    }
                    // Only the exact value 51 opens the rhythm dialog; any other count, including
                    // higher ones, skips it.
                    if (beatCounter == 51) {
                        showRhythmDialog();
                    }
                    // 100 is the "no item chosen" default; any other stored value is replayed into
                    // whichever mode isBeatsSchema names, and the matching adapter index is set to
                    // the same value.
                    int selectTop = PrefUtils.getInt("selectTop", 100);
                    if (selectTop != 100) {
                        if (PrefUtils.getBoolean("isBeatsSchema", false)) {
                            beatModeFragment.selectBeatPattern(selectTop, true);
                            adRecorder.selectIndex(selectTop);
                        } else {
                            rhythmFragment.selectRhythmMode(selectTop);
                            topAdapter.setLayerIndex(selectTop);
                        }
                    }
                    //历史记录
                    if (PrefUtils.getString("pqw", "-1").equals("8")) {
                        HistoryRecord historyRecord = new HistoryRecord();
                        historyRecord.setBeatsSchema(PrefUtils.getString("historyIsBeatsSchema", "2"));
                        historyRecord.setBpm(PrefUtils.getString("historyBpm", "60"));
                        historyRecord.setSelect(PrefUtils.getString("historyselect", "0"));
                        onHistoryItemClicked(historyRecord, false);
                    }
                    if (PrefUtils.getString("pqw", "-1").equals("312")) {
                        // The sound is applied here only when no top item was replayed above, so a
                        // stored selection is not followed by a sound change as well.
                        if (selectTop == 100) {
                            PrefUtils.putInt("professionMusic", firstLockedSound);
                            if (soundLayer != null && soundLayer.isShow())
                                soundLayer.dismiss();
                            tv_sound_name.setText(soundNames[firstLockedSound]);
                        }
                    }

                    layer.dismiss();
                })
                .show();

        // The flag and the cleanup below run as soon as the dialog is shown, without waiting for
        // the button, so the pro state holds even if the dialog is never confirmed.
        PrefUtils.putBoolean("isPro", true);
        if (iv_get_times != null) {
            iv_get_times.setVisibility(View.GONE);
        }

        hideAdViews();
        if (exitLayer2 != null && exitLayer2.isShow()) {
            exitLayer2.dismiss();
        }
        if (exitLayer != null && exitLayer.isShow()) {
            exitLayer.dismiss();
        }
        if (soundLayer != null && soundLayer.isShow()) {
            soundLayer.dismiss();
        }
        if (bottomLayer != null && bottomLayer.isShow()) {
            bottomLayer.dismiss();
        }
        if (historyLayer != null && historyLayer.isShow()) {
            historyLayer.dismiss();
        }
        hideProBanner();
    }
}

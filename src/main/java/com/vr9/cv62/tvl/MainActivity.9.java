package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.fragment.BeatModeFragment;
import com.vr9.cv62.tvl.fragment.RhythmFragment;
import ad.core.AdLayerHolder;
import ad.core.AdRecorder;
import ad.core.HistoryAdapter;
import ad.core.SoundAdapter;
import app.ui.beat.SettingFragment;
import app.util.AppUtils;
import app.util.PrefUtils;
import app.util.ScreenStateMonitor;
import rhythm.metronome.app.common.ad.AdHelper;

import java.util.ArrayList;
import java.util.List;
import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MainActivity extends BaseActivity {
   public CountDownTimer countDownTimer;
   public SettingFragment beatsAdapter = new SettingFragment();
   public ArrayList<Fragment> fragments;
   public FragmentManager fragmentManager;
   public int beatCounter = 0;
   public long lastTimestamp = 0L;
   public int lastMode = 0;
   public int beatsSchema = 0;
   public int beatIndex = 0;
   public int beatCountMode = 0;
   public RhythmFragment rhythmFragment = new RhythmFragment();
   public BeatModeFragment beatModeFragment = new BeatModeFragment();
   public String timeText = "00:00";
   public int beatCount = 0;
   public List<HistoryRecord> historyRecords = new ArrayList<>();
   public int counter = 0;
   public int tipIndex = 0;
   public boolean isPlaying = false;
   public boolean isRecording = false;
   public boolean isPaused = false;
   public boolean clickLocked = false;
   public String currentSoundName;
   public SoundPool soundPool;
   public AdRecorder adRecorder;
   public int pendingSoundIndex = -1;
   public int pendingSoundIndex2 = -1;
   public int countdownSeconds = -1;
   public int pendingRewardIndex = -1;
   public int pendingIndex = -1;
   public Camera camera;
   public int pendingSplitIndex = -1;
   public int pendingBonusIndex = -1;
   public LocalBroadcastManager localBroadcastManager;
   public ScreenStateMonitor configStore;
   public RemoteViews remoteViews;
   public int rhythmSlot8 = -1;
   public int rhythmSlot9 = -1;
   public BroadcastReceiver broadcastReceiver;
   public IntentFilter intentFilter;
   public AnyLayer dialogLayer;
   public HistoryAdapter historyAdapter;
   public AdLayerHolder topAdapter;
   public TextView cooldownText;
   public AdHelper adHelper;
   public SoundAdapter soundAdapter;
   public AnyLayer bottomLayer;

   @BindView(R.id.tv_time_1)
   public TextView tv_time_1;
   @BindView(R.id.tv_time_2)
   public TextView tv_time_2;
   @BindView(R.id.rv_home_top)
   public RecyclerView rv_home_top;
   @BindView(R.id.rv_home_top_two)
   public RecyclerView rv_home_top_two;
   @BindView(R.id.bt_test_change)
   public Button bt_test_change;


   /**
    * Opens the bottom sheet for choosing a rhythm mode or a beat pattern. For a non-pro user for
    * whom AppUtils.shouldShowAd() is true, and while either fragment is playing, it shows the
    * pause dialog instead and returns without building the sheet. Nothing picked in the sheet
    * takes effect until iv_save2 is tapped.
    */
   public void showRhythmDialog() {
      boolean isPro = PrefUtils.getBoolean("isPro", false);
      if (!isPro) {
         if (AppUtils.shouldShowAd()) {
            // While something is playing, the pause dialog is shown instead of the mode picker
            if (rhythmFragment.isPlaying() || beatModeFragment.isPlaying()) {
               // The old value of beatCounter is read before it is overwritten, because the delay
               // decision below depends on it.
               final int tabPosition = beatCounter;
               // beatCounter is set to 51 on both the delayed and the immediate path, before the
               // pause dialog is shown.
               beatCounter = 51;
               // When the previous value was 12, the pause dialog and the "pqw" write are posted
               // 250 ms later on a Handler bound to the calling thread's Looper. For any other
               // value they happen at once.
               if (tabPosition == 12) {
                  new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        showPauseDialog();
                        // "pqw" is written as "0" right after showPauseDialog() on both paths, so
                        // both run in the same order whichever path is taken.
                        PrefUtils.putString("pqw", "0");
                     }
                  }, 250);
               } else {
                  showPauseDialog();
                  PrefUtils.putString("pqw", "0");
               }
               // This return skips the whole sheet, so none of the selection state below is
               // touched while the pause dialog is used.
               return;
            }
         }
      }
      // This is a bottom sheet over a dark scrim. Tapping outside or on iv_close dismisses it
      // without saving; only iv_save2 writes the choice.
      AnyLayer.with(this).contentView(R.layout.dialog_change_rhythm_new).backgroundColorInt(ContextCompat.getColor(this, R.color.color_000000_80)).cancelableOnTouchOutside(true).gravity(Gravity.BOTTOM).onClickToDismiss(R.id.iv_close).contentAnim(new LayerManager.IAnim() {
         @Override
         public Animator inAnim(View target) {
            return AnimHelper.createBottomInAnim(target);
         }

         @Override
         public Animator outAnim(View target) {
            return AnimHelper.createBottomOutAnim(target);
         }
      }).bindData(new LayerManager.IDataBinder() {
         @Override
         public void bind(AnyLayer anyLayer) {
            ViewPager viewPager = anyLayer.getView(R.id.viewPager);
            LayoutInflater layoutInflater = getLayoutInflater();
            // Views are inflated with a null parent. They are attached only when the pager
            // instantiates them.
            View item02 = layoutInflater.inflate(R.layout.item02, null);
            View item01 = layoutInflater.inflate(R.layout.item01, null);
            // The order of pages is fixed: index 0 is item02 with the ten rhythm modes, and index
            // 1 is item01 with the sixteen beat patterns. onPageSelected, the title taps and the
            // initial setCurrentItem all rely on this order.
            ArrayList<View> pages = new ArrayList<>();
            pages.add(item02);
            pages.add(item01);
            viewPager.setAdapter(new PagerAdapter() {
               @Override
               public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
                  ViewPager viewPager = (ViewPager) container;
                  viewPager.removeView(pages.get(position));
               }

               @Override
               public int getCount() {
                  return pages.size();
               }

               @NonNull
               @Override
               public Object instantiateItem(@NonNull View container, int position) {
                  ViewPager viewPager = (ViewPager) container;
                  // The adapter returns the page view itself as the key object, which is why
                  // isViewFromObject can compare by identity.
                  viewPager.addView(pages.get(position));
                  return pages.get(position);
               }

               @Override
               public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                  // This is an identity check, valid only because instantiateItem returns the view
                  // it added.
                  return view == object;
               }
            });
            TextView tv_dialog_rhythm_title = anyLayer.getView(R.id.tv_dialog_rhythm_title);
            TextView tv_dialog_beats_title = anyLayer.getView(R.id.tv_dialog_beats_title);
            View view_select_rhythm = anyLayer.getView(R.id.view_select_rhythm);
            View view_select_beats = anyLayer.getView(R.id.view_select_beats);
            ImageView iv_save2 = anyLayer.getView(R.id.iv_save2);
            ImageView iv_mode_one = item02.findViewById(R.id.iv_mode_one);
            ImageView iv_mode_two = item02.findViewById(R.id.iv_mode_two);
            ImageView iv_mode_three = item02.findViewById(R.id.iv_mode_three);
            ImageView iv_mode_four = item02.findViewById(R.id.iv_mode_four);
            ImageView iv_mode_five = item02.findViewById(R.id.iv_mode_five);
            ImageView iv_mode_six = item02.findViewById(R.id.iv_mode_six);
            ImageView iv_mode_seven = item02.findViewById(R.id.iv_mode_seven);
            ImageView iv_mode_eight = item02.findViewById(R.id.iv_mode_eight);
            ImageView iv_mode_nine = item02.findViewById(R.id.iv_mode_nine);
            ImageView iv_mode_ten = item02.findViewById(R.id.iv_mode_ten);
            ImageView iv_mode_1 = item01.findViewById(R.id.iv_mode_1);
            ImageView iv_mode_2 = item01.findViewById(R.id.iv_mode_2);
            ImageView iv_mode_3 = item01.findViewById(R.id.iv_mode_3);
            ImageView iv_mode_4 = item01.findViewById(R.id.iv_mode_4);
            ImageView iv_mode_5 = item01.findViewById(R.id.iv_mode_5);
            ImageView iv_mode_6 = item01.findViewById(R.id.iv_mode_6);
            ImageView iv_mode_7 = item01.findViewById(R.id.iv_mode_7);
            ImageView iv_mode_8 = item01.findViewById(R.id.iv_mode_8);
            ImageView iv_mode_9 = item01.findViewById(R.id.iv_mode_9);
            ImageView iv_mode_10 = item01.findViewById(R.id.iv_mode_10);
            ImageView iv_mode_11 = item01.findViewById(R.id.iv_mode_11);
            ImageView iv_mode_12 = item01.findViewById(R.id.iv_mode_12);
            ImageView iv_mode_13 = item01.findViewById(R.id.iv_mode_13);
            ImageView iv_mode_14 = item01.findViewById(R.id.iv_mode_14);
            ImageView iv_mode_15 = item01.findViewById(R.id.iv_mode_15);
            ImageView iv_mode_16 = item01.findViewById(R.id.iv_mode_16);
            TextView tv_beats_1 = item01.findViewById(R.id.tv_beats_1);
            TextView tv_beats_2 = item01.findViewById(R.id.tv_beats_2);
            TextView tv_beats_3 = item01.findViewById(R.id.tv_beats_3);
            TextView tv_beats_4 = item01.findViewById(R.id.tv_beats_4);
            TextView tv_beats_5 = item01.findViewById(R.id.tv_beats_5);
            TextView tv_beats_6 = item01.findViewById(R.id.tv_beats_6);
            TextView tv_beats_7 = item01.findViewById(R.id.tv_beats_7);
            TextView tv_beats_8 = item01.findViewById(R.id.tv_beats_8);
            TextView tv_beats_9 = item01.findViewById(R.id.tv_beats_9);
            TextView tv_beats_10 = item01.findViewById(R.id.tv_beats_10);
            TextView tv_beats_11 = item01.findViewById(R.id.tv_beats_11);
            TextView tv_beats_12 = item01.findViewById(R.id.tv_beats_12);
            TextView tv_beats_13 = item01.findViewById(R.id.tv_beats_13);
            TextView tv_beats_14 = item01.findViewById(R.id.tv_beats_14);
            TextView tv_beats_15 = item01.findViewById(R.id.tv_beats_15);
            TextView tv_beats_16 = item01.findViewById(R.id.tv_beats_16);
            TextView tv_beats_num_1 = item01.findViewById(R.id.tv_beats_num_1);
            TextView tv_beats_num_2 = item01.findViewById(R.id.tv_beats_num_2);
            TextView tv_beats_num_3 = item01.findViewById(R.id.tv_beats_num_3);
            TextView tv_beats_num_4 = item01.findViewById(R.id.tv_beats_num_4);
            TextView tv_beats_num_5 = item01.findViewById(R.id.tv_beats_num_5);
            TextView tv_beats_num_6 = item01.findViewById(R.id.tv_beats_num_6);
            TextView tv_beats_num_7 = item01.findViewById(R.id.tv_beats_num_7);
            TextView tv_beats_num_8 = item01.findViewById(R.id.tv_beats_num_8);
            TextView tv_beats_num_9 = item01.findViewById(R.id.tv_beats_num_9);
            TextView tv_beats_num_10 = item01.findViewById(R.id.tv_beats_num_10);
            TextView tv_beats_num_11 = item01.findViewById(R.id.tv_beats_num_11);
            TextView tv_beats_num_12 = item01.findViewById(R.id.tv_beats_num_12);
            TextView tv_beats_num_13 = item01.findViewById(R.id.tv_beats_num_13);
            TextView tv_beats_num_14 = item01.findViewById(R.id.tv_beats_num_14);
            TextView tv_beats_num_15 = item01.findViewById(R.id.tv_beats_num_15);
            TextView tv_beats_num_16 = item01.findViewById(R.id.tv_beats_num_16);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

               }

               @Override
               public void onPageSelected(int position) {
                  if (position == 0) {
                     tv_dialog_rhythm_title.setTextColor(0xffff0030);
                     tv_dialog_beats_title.setTextColor(0xffffffff);
                     view_select_beats.setVisibility(View.INVISIBLE);
                     view_select_rhythm.setVisibility(View.VISIBLE);
                  } else {
                     tv_dialog_rhythm_title.setTextColor(0xffffffff);
                     tv_dialog_beats_title.setTextColor(0xffff0030);
                     view_select_rhythm.setVisibility(View.INVISIBLE);
                     view_select_beats.setVisibility(View.VISIBLE);
                  }
               }

               @Override
               public void onPageScrollStateChanged(int state) {

               }
            });
            // The sheet opens on the page of the schema last saved. This branch paints the same
            // title and underline state that onPageSelected would.
            if (PrefUtils.getBoolean("isBeatsSchema", false)) {
               tv_dialog_rhythm_title.setTextColor(0xffffffff);
               tv_dialog_beats_title.setTextColor(0xffff0030);
               view_select_rhythm.setVisibility(View.INVISIBLE);
               view_select_beats.setVisibility(View.VISIBLE);
               // The titles are painted directly here as well, so the visual state does not depend
               // on whether setCurrentItem triggers onPageSelected during setup.
               viewPager.setCurrentItem(1);
            } else {
               tv_dialog_rhythm_title.setTextColor(0xffff0030);
               tv_dialog_beats_title.setTextColor(0xffffffff);
               view_select_beats.setVisibility(View.INVISIBLE);
               view_select_rhythm.setVisibility(View.VISIBLE);
               viewPager.setCurrentItem(0);
            }
            // The stored rhythm mode is expected to be 0 to 9, one per icon on page 0. Any other
            // stored value leaves no icon highlighted, because the switch below has no matching
            // case.
            int mode = PrefUtils.getInt("rhythm_mode", 0);
            // The pending mode starts from the saved mode, so saving without tapping keeps the
            // current mode.
            MainActivity.setBpmValue(MainActivity.this, mode);
            // The pending beat index is derived from the number of stored HistoryInfo rows minus
            // one. For example, 5 rows give index 4, which highlights iv_mode_5. With no rows the
            // result is -1, which the next check clamps to 0.
            MainActivity.setBeatCount(MainActivity.this, LitePal.findAll(HistoryInfo.class).size() - 1);
            // Only the negative case is clamped. A count above 16 rows gives an index above 15,
            // which matches no case below and highlights nothing.
            if (MainActivity.getBeatCount(MainActivity.this) < 0) {
               MainActivity.setBeatCount(MainActivity.this, 0);
            }
            // Only the matching icon is switched to its selected image. The others keep the image
            // from their layout, because this runs once on freshly inflated views.
            switch (mode) {
               case 0:
                  iv_mode_one.setImageResource(R.mipmap.icon_dialog_mode_one_s);
                  break;
               case 1:
                  iv_mode_two.setImageResource(R.mipmap.icon_dialog_mode_two_s);
                  break;
               case 2:
                  iv_mode_three.setImageResource(R.mipmap.icon_dialog_mode_three_s);
                  break;
               case 3:
                  iv_mode_four.setImageResource(R.mipmap.icon_dialog_mode_four_s);
                  break;
               case 4:
                  iv_mode_five.setImageResource(R.mipmap.icon_dialog_mode_five_s);
                  break;
               case 5:
                  iv_mode_six.setImageResource(R.mipmap.icon_dialog_mode_six_s);
                  break;
               case 6:
                  iv_mode_seven.setImageResource(R.mipmap.icon_dialog_mode_seven_s);
                  break;
               case 7:
                  iv_mode_eight.setImageResource(R.mipmap.icon_dialog_mode_eight_s);
                  break;
               case 8:
                  iv_mode_nine.setImageResource(R.mipmap.icon_dialog_mode_nine_s);
                  break;
               case 9:
                  iv_mode_ten.setImageResource(R.mipmap.icon_dialog_mode_ten_s);
                  break;
               default:
                  break;
            }
            // Beat indices are 0-based while the view names are 1-based: index n highlights
            // iv_mode_(n+1), tv_beats_(n+1) and tv_beats_num_(n+1). The initial highlight uses
            // bg_red_8, while a tap uses bg_red_6.
            switch (MainActivity.getBeatCount(MainActivity.this)) {
               case 0:
                  iv_mode_1.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_1.setTextColor(0xffffffff);
                  tv_beats_num_1.setTextColor(0xffffffff);
                  break;
               case 1:
                  iv_mode_2.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_2.setTextColor(0xffffffff);
                  tv_beats_num_2.setTextColor(0xffffffff);
                  break;
               case 2:
                  iv_mode_3.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_3.setTextColor(0xffffffff);
                  tv_beats_num_3.setTextColor(0xffffffff);
                  break;
               case 3:
                  iv_mode_4.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_4.setTextColor(0xffffffff);
                  tv_beats_num_4.setTextColor(0xffffffff);
                  break;
               case 4:
                  iv_mode_5.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_5.setTextColor(0xffffffff);
                  tv_beats_num_5.setTextColor(0xffffffff);
                  break;
               case 5:
                  iv_mode_6.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_6.setTextColor(0xffffffff);
                  tv_beats_num_6.setTextColor(0xffffffff);
                  break;
               case 6:
                  iv_mode_7.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_7.setTextColor(0xffffffff);
                  tv_beats_num_7.setTextColor(0xffffffff);
                  break;
               case 7:
                  iv_mode_8.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_8.setTextColor(0xffffffff);
                  tv_beats_num_8.setTextColor(0xffffffff);
                  break;
               case 8:
                  iv_mode_9.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_9.setTextColor(0xffffffff);
                  tv_beats_num_9.setTextColor(0xffffffff);
                  break;
               case 9:
                  iv_mode_10.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_10.setTextColor(0xffffffff);
                  tv_beats_num_10.setTextColor(0xffffffff);
                  break;
               case 10:
                  iv_mode_11.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_11.setTextColor(0xffffffff);
                  tv_beats_num_11.setTextColor(0xffffffff);
                  break;
               case 11:
                  iv_mode_12.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_12.setTextColor(0xffffffff);
                  tv_beats_num_12.setTextColor(0xffffffff);
                  break;
               case 12:
                  iv_mode_13.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_13.setTextColor(0xffffffff);
                  tv_beats_num_13.setTextColor(0xffffffff);
                  break;
               case 13:
                  iv_mode_14.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_14.setTextColor(0xffffffff);
                  tv_beats_num_14.setTextColor(0xffffffff);
                  break;
               case 14:
                  iv_mode_15.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_15.setTextColor(0xffffffff);
                  tv_beats_num_15.setTextColor(0xffffffff);
                  break;
               case 15:
                  iv_mode_16.setBackgroundResource(R.drawable.bg_red_8);
                  tv_beats_16.setTextColor(0xffffffff);
                  tv_beats_num_16.setTextColor(0xffffffff);
                  break;
               default:
                  break;
            }
            // A title tap sets the colours and underline directly and then moves the pager, so the
            // state is right even if the page is already current.
            tv_dialog_rhythm_title.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  tv_dialog_rhythm_title.setTextColor(0xffff0030);
                  tv_dialog_beats_title.setTextColor(0xffffffff);
                  view_select_beats.setVisibility(View.INVISIBLE);
                  view_select_rhythm.setVisibility(View.VISIBLE);
                  viewPager.setCurrentItem(0);
               }
            });
            tv_dialog_beats_title.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  tv_dialog_rhythm_title.setTextColor(0xffffffff);
                  tv_dialog_beats_title.setTextColor(0xffff0030);
                  view_select_rhythm.setVisibility(View.INVISIBLE);
                  view_select_beats.setVisibility(View.VISIBLE);
                  viewPager.setCurrentItem(1);
               }
            });
            // Saves the pending choice and applies it to the main screen. The schema comes from
            // which underline is visible, not from the pager's index.
            iv_save2.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  if (view_select_rhythm.getVisibility() == View.VISIBLE) {
                     PrefUtils.putBoolean("isBeatsSchema", false);
                  } else {
                     PrefUtils.putBoolean("isBeatsSchema", true);
                  }
                  // The value just written is read back, so this branch always follows the visible
                  // tab.
                  if (PrefUtils.getBoolean("isBeatsSchema", false)) {
                     // tv_time_1 being visible means the screen was in rhythm schema before this
                     // save. The rhythm tempo, stored as "degree" with a default of 60, is copied
                     // into "professionDegree" so the tempo carries over to the beat schema.
                     // Saving again in the same schema skips the copy.
                     if (tv_time_1.getVisibility() == View.VISIBLE) {
                        int bpm = PrefUtils.getInt("degree", 60);
                        PrefUtils.putInt("professionDegree", bpm);
                        beatModeFragment.refreshBpmText();
                     }
                     // The pattern is pushed into professionService only while beatModeFragment is
                     // playing. Otherwise only the fragment's own selection is updated on the next
                     // line.
                     if (beatModeFragment.isPlaying()) {
                        beatModeFragment.professionService.select(MainActivity.getBeatCount(MainActivity.this));
                     }
                     // The same pending beat index drives the fragment, the record manager and the
                     // scroll position of rv_home_top_two. All three must receive one value, so
                     // the value is fetched each time from the same getter.
                     beatModeFragment.selectBeatPattern(MainActivity.getBeatCount(MainActivity.this), true);
                     MainActivity.getRecordManager(MainActivity.this).select(MainActivity.getBeatCount(MainActivity.this));
                     rv_home_top_two.scrollToPosition(MainActivity.getBeatCount(MainActivity.this));
                     tv_time_1.setVisibility(View.INVISIBLE);
                     tv_time_2.setVisibility(View.VISIBLE);
                     bt_test_change.setText("节拍模式");
                     // Volume level 0, tip index 0, the radio state (true, false, false) and
                     // beatIndex 0 together mark the beat schema. The rhythm branch sets 1, 1,
                     // (false, true, false) and 1.
                     MainActivity.setVolumeLevel(MainActivity.this, 0);
                     // This event fires only on a real switch from another beatIndex. Re-saving
                     // the same schema sends nothing, because beatIndex is compared before it is
                     // reassigned below.
                     if (beatIndex != 0) {
                        youMAnalyze("019_.2.0.0_function1");
                     }
                     MainActivity.setTipIndex(MainActivity.this, 0);
                     MainActivity.setRadioChecked(MainActivity.this, true, false, false);
                     // beatIndex must be assigned after the check above, or the event could never
                     // fire.
                     beatIndex = 0;
                     // Only one of the two top lists is visible at a time. GONE removes the hidden
                     // one from layout.
                     rv_home_top.setVisibility(View.GONE);
                     rv_home_top_two.setVisibility(View.VISIBLE);
                     updateNotification(3);
                     // If playback was running in rhythmFragment, beatModeFragment's playback is
                     // toggled. This happens after the beat pattern has been selected above.
                     if (rhythmFragment.isPlaying()) {
                        beatModeFragment.togglePlay();
                     }
                  } else {
                     // This mirrors the tempo copy in the other direction: when the beat schema
                     // was showing, "professionDegree" is copied into "degree" with a default of
                     // 60.
                     if (tv_time_2.getVisibility() == View.VISIBLE) {
                        int beatCount = PrefUtils.getInt("professionDegree", 60);
                        PrefUtils.putInt("degree", beatCount);
                        rhythmFragment.refreshBpmDisplay();
                     }
                     // The pending mode index 0 to 9 is applied to the fragment, to the list
                     // returned by getSoundLoader, and to the scroll position of rv_home_top.
                     rhythmFragment.applyRhythmMode(MainActivity.getBpmValue(MainActivity.this));
                     MainActivity.getSoundLoader(MainActivity.this).select(MainActivity.getBpmValue(MainActivity.this));
                     rv_home_top.scrollToPosition(MainActivity.getBpmValue(MainActivity.this));
                     tv_time_1.setVisibility(View.VISIBLE);
                     tv_time_2.setVisibility(View.INVISIBLE);
                     bt_test_change.setText("节奏模式");
                     MainActivity.setVolumeLevel(MainActivity.this, 1);
                     // This event fires only when beatIndex was not already 1, so it must be
                     // checked before beatIndex is assigned below.
                     if (beatIndex != 1) {
                        youMAnalyze("020_.2.0.0_function2");
                     }
                     MainActivity.setTipIndex(MainActivity.this, 1);
                     MainActivity.setRadioChecked(MainActivity.this, false, true, false);
                     beatIndex = 1;
                     rv_home_top.setVisibility(View.VISIBLE);
                     rv_home_top_two.setVisibility(View.GONE);
                     updateNotification(3);
                     // If playback was running in beatModeFragment, rhythmFragment's playback is
                     // toggled. This mirrors the handover in the beat branch.
                     if (beatModeFragment.isPlaying()) {
                        rhythmFragment.togglePlay();
                     }
                  }
                  // The sheet is dismissed only after all the state above has been applied.
                  anyLayer.dismiss();
               }
            });
            // A mode tap only records the pending index and updates the icons. Nothing is applied
            // or persisted until iv_save2 is tapped.
            iv_mode_one.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 0);
                  // setModeIcons runs before the selected image is set, so the tapped icon is not
                  // overwritten by the reset. The ten views must be passed in the same order on
                  // every call.
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_one.setImageResource(R.mipmap.icon_dialog_mode_one_s);
               }
            });
            iv_mode_two.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 1);
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_two.setImageResource(R.mipmap.icon_dialog_mode_two_s);
               }
            });
            iv_mode_three.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 2);
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_three.setImageResource(R.mipmap.icon_dialog_mode_three_s);
               }
            });
            iv_mode_four.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 3);
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_four.setImageResource(R.mipmap.icon_dialog_mode_four_s);
               }
            });
            iv_mode_five.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 4);
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_five.setImageResource(R.mipmap.icon_dialog_mode_five_s);
               }
            });
            iv_mode_six.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 5);
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_six.setImageResource(R.mipmap.icon_dialog_mode_six_s);
               }
            });
            iv_mode_seven.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 6);
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_seven.setImageResource(R.mipmap.icon_dialog_mode_seven_s);
               }
            });
            iv_mode_eight.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 7);
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_eight.setImageResource(R.mipmap.icon_dialog_mode_eight_s);
               }
            });
            iv_mode_nine.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 8);
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_nine.setImageResource(R.mipmap.icon_dialog_mode_nine_s);
               }
            });
            iv_mode_ten.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.setBpmValue(MainActivity.this, 9);
                  MainActivity.setModeIcons(MainActivity.this, iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                  iv_mode_ten.setImageResource(R.mipmap.icon_dialog_mode_ten_s);
               }
            });
            // A beat tap clears all sixteen backgrounds and both rows of text colours, then
            // highlights entry n+1 for index n. The reset calls must come before the highlight, or
            // the highlight is wiped.
            iv_mode_1.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  // The pending beat index is stored between the reset and the highlight. Like a
                  // mode tap, it takes effect only on save.
                  MainActivity.setBeatCount(MainActivity.this, 0);
                  iv_mode_1.setBackgroundResource(R.drawable.bg_red_6);
                  // Labels and numbers are reset in two separate calls, and each group of sixteen
                  // must be passed in order 1 to 16.
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_1.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_1.setTextColor(0xffffffff);
               }
            });
            iv_mode_2.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 1);
                  iv_mode_2.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_2.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_2.setTextColor(0xffffffff);
               }
            });
            iv_mode_3.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 2);
                  iv_mode_3.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_3.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_3.setTextColor(0xffffffff);
               }
            });
            iv_mode_4.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 3);
                  iv_mode_4.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_4.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_4.setTextColor(0xffffffff);
               }
            });
            iv_mode_5.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 4);
                  iv_mode_5.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_5.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_5.setTextColor(0xffffffff);
               }
            });
            iv_mode_6.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 5);
                  iv_mode_6.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_6.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_6.setTextColor(0xffffffff);
               }
            });
            iv_mode_7.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 6);
                  iv_mode_7.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_7.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_7.setTextColor(0xffffffff);
               }
            });
            iv_mode_8.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 7);
                  iv_mode_8.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_8.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_8.setTextColor(0xffffffff);
               }
            });
            iv_mode_9.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 8);
                  iv_mode_9.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_9.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_9.setTextColor(0xffffffff);
               }
            });
            iv_mode_10.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 9);
                  iv_mode_10.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_10.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_10.setTextColor(0xffffffff);
               }
            });
            iv_mode_11.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 10);
                  iv_mode_11.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_11.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_11.setTextColor(0xffffffff);
               }
            });
            iv_mode_12.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 11);
                  iv_mode_12.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_12.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_12.setTextColor(0xffffffff);
               }
            });
            iv_mode_13.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 12);
                  iv_mode_13.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_13.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_13.setTextColor(0xffffffff);
               }
            });
            iv_mode_14.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 13);
                  iv_mode_14.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_14.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_14.setTextColor(0xffffffff);
               }
            });
            iv_mode_15.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 14);
                  iv_mode_15.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_15.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_15.setTextColor(0xffffffff);
               }
            });
            iv_mode_16.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  MainActivity.resetBeatBackgrounds(MainActivity.this, iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                  MainActivity.setBeatCount(MainActivity.this, 15);
                  iv_mode_16.setBackgroundResource(R.drawable.bg_red_6);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                  tv_beats_16.setTextColor(0xffffffff);
                  MainActivity.resetTextColors(MainActivity.this, tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                  tv_beats_num_16.setTextColor(0xffffffff);
               }
            });
         }
      }).show();
   }
}

/*
 * Connects MainActivity's layout to the activity. The constructor looks up each view by id under
 * the given root, casts it, stores it on the activity, and gives 21 of them a debounced click
 * listener that forwards to target.onViewClicked. Every view with a listener is also kept in one
 * of this binding's f_ fields, including ten views the activity never receives as fields. unbind
 * undoes this once: it nulls the activity's view fields, removes each stored listener and drops
 * the stored views, and a second call throws. The constructor runs on the UI thread, and any
 * missing id or wrong view type makes it throw.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.sd.lib.switchbutton.FSwitchButton;
import com.vr9.cv62.tvl.wighet.VoiceLineView;

import jaygoo.widget.wlv.WaveLineView;

/**
 * Implements Unbinder, whose unbind is the only code here that undoes what the constructor sets
 * up.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; that null is how a second unbind
   * call is detected.
   */
  public MainActivity target;

  /**
   * Each f_ field holds a view whose listener the constructor set, so that unbind can clear it;
   * this is the same view the activity gets as banner_ad_close.
   */
  public View f_banner_ad_close;

  public View f_csl_pull_down;

  public View f_csl_guide_click;

  public View f_bt_test_change;

  public View f_cl_main_setting_more_apps;

  /**
   * Only tv_time_1 takes clicks; tv_time_2 is bound without a listener and has no f_ field.
   */
  public View f_tv_time_1;

  public View f_bt_test_change2;

  public View f_csl_guide_three;

  public View f_iv_get_times;

  public View f_cl_show_ad_over_tips;

  /**
   * The view behind the overlay that RewardAdCallback shows and BanClickHideTask hides.
   */
  public View f_ban_click;

  /**
   * From here to the last f_ field, the views are click-only: the activity has no field for them,
   * so this binding holds their only reference from this code.
   */
  public View f_btn_guide_one_sure;

  public View f_btn_guide_two_sure;

  public View f_iv_main_setting;

  public View f_cl_main_setting_into;

  public View f_tv_into_pro;

  public View f_iv_884;

  public View f_iv_main_history;

  public View f_cl_start_stress;

  public View f_cl_main_setting_choose;

  public View f_btn_guide_three_sure;

  /**
   * Lookups run in source order, so the first missing id or wrong type throws and stops binding,
   * leaving the fields before it already set on target.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Saved so that unbind can read it and then clear it.
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it. The text names the
    // field, so a failure message says which binding broke.
    target.red_point2 = Utils.findRequiredViewAsType(source, R.id.red_point2, "field 'red_point2'", TextView.class);
    target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", TextView.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    target.iv_new_update2 = Utils.findRequiredViewAsType(source, R.id.iv_new_update2, "field 'iv_new_update2'", ImageView.class);
    target.banner_ad_tip = Utils.findRequiredViewAsType(source, R.id.banner_ad_tip, "field 'banner_ad_tip'", ImageView.class);
    // Reused holder for each clickable view: the view is found once, cast for the field, kept in
    // an f_ field and given its listener.
    View view;
    // The description names both the field and onViewClicked because this one view serves both. A
    // missing id throws here, before anything about banner_ad_close is set.
    view = Utils.findRequiredView(source, R.id.banner_ad_close, "field 'banner_ad_close' and method 'onViewClicked'");
    // castView checks that the view it already found is an ImageView, and throws if the layout
    // declares another type.
    target.banner_ad_close = Utils.castView(view, R.id.banner_ad_close, "field 'banner_ad_close'", ImageView.class);
    // Kept apart from target.banner_ad_close, so unbind can still reach the view after it has
    // nulled the activity's field.
    f_banner_ad_close = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener in this constructor forwards to the same method with the tapped view, so
        // that view is all that tells one button from another.
        target.onViewClicked(clickedView);
      }
    });
    // Plain bindings like this one get no listener and no f_ field; unbind only nulls them on the
    // activity.
    target.bt_test_water = Utils.findRequiredViewAsType(source, R.id.bt_test_water, "field 'bt_test_water'", Button.class);
    // tb is bound as a FrameLayout; the class given must match what the layout inflates, or the
    // cast throws.
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", FrameLayout.class);
    target.rbt_main_beats = Utils.findRequiredViewAsType(source, R.id.rbt_main_beats, "field 'rbt_main_beats'", RadioButton.class);
    target.rbt_main_rhythm = Utils.findRequiredViewAsType(source, R.id.rbt_main_rhythm, "field 'rbt_main_rhythm'", RadioButton.class);
    target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
    // Both switches are FSwitchButton views bound without listeners, so this code sets no toggle
    // handling for them.
    target.sb_shock = Utils.findRequiredViewAsType(source, R.id.sb_shock, "field 'sb_shock'", FSwitchButton.class);
    target.sb_play = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sb_play'", FSwitchButton.class);
    // csl_pull_down is a whole ConstraintLayout that takes taps, so a layout region acts as a
    // button.
    view = Utils.findRequiredView(source, R.id.csl_pull_down, "field 'csl_pull_down' and method 'onViewClicked'");
    target.csl_pull_down = Utils.castView(view, R.id.csl_pull_down, "field 'csl_pull_down'", ConstraintLayout.class);
    f_csl_pull_down = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The same field-plus-click pattern follows for csl_guide_click, also a ConstraintLayout.
    view = Utils.findRequiredView(source, R.id.csl_guide_click, "field 'csl_guide_click' and method 'onViewClicked'");
    target.csl_guide_click = Utils.castView(view, R.id.csl_guide_click, "field 'csl_guide_click'", ConstraintLayout.class);
    f_csl_guide_click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The guide finger and banner images are plain ImageView fields without listeners.
    target.iv_guide_one_finger = Utils.findRequiredViewAsType(source, R.id.iv_guide_one_finger, "field 'iv_guide_one_finger'", ImageView.class);
    target.iv_guide_two_finger = Utils.findRequiredViewAsType(source, R.id.iv_guide_two_finger, "field 'iv_guide_two_finger'", ImageView.class);
    target.iv_banner_one = Utils.findRequiredViewAsType(source, R.id.iv_banner_one, "field 'iv_banner_one'", ImageView.class);
    target.iv_banner_two = Utils.findRequiredViewAsType(source, R.id.iv_banner_two, "field 'iv_banner_two'", ImageView.class);
    target.iv_banner_three = Utils.findRequiredViewAsType(source, R.id.iv_banner_three, "field 'iv_banner_three'", ImageView.class);
    target.iv_banner_four = Utils.findRequiredViewAsType(source, R.id.iv_banner_four, "field 'iv_banner_four'", ImageView.class);
    target.iv_banner_five = Utils.findRequiredViewAsType(source, R.id.iv_banner_five, "field 'iv_banner_five'", ImageView.class);
    // Three RecyclerViews are bound here and below; only the reference is stored, and nothing here
    // sets an adapter or layout manager.
    target.rv_home_top = Utils.findRequiredViewAsType(source, R.id.rv_home_top, "field 'rv_home_top'", RecyclerView.class);
    target.rv_home_top_two = Utils.findRequiredViewAsType(source, R.id.rv_home_top_two, "field 'rv_home_top_two'", RecyclerView.class);
    target.ll_history_none = Utils.findRequiredViewAsType(source, R.id.ll_history_none, "field 'll_history_none'", LinearLayout.class);
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    target.sv_set = Utils.findRequiredViewAsType(source, R.id.sv_set, "field 'sv_set'", ScrollView.class);
    // bt_test_change and bt_test_change2 are both Buttons that route to the shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_test_change, "field 'bt_test_change' and method 'onViewClicked'");
    target.bt_test_change = Utils.castView(view, R.id.bt_test_change, "field 'bt_test_change'", Button.class);
    f_bt_test_change = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // dl_1 and dl_2 are DrawerLayouts bound as plain fields, so nothing here opens or closes them.
    target.dl_1 = Utils.findRequiredViewAsType(source, R.id.dl_1, "field 'dl_1'", DrawerLayout.class);
    target.dl_2 = Utils.findRequiredViewAsType(source, R.id.dl_2, "field 'dl_2'", DrawerLayout.class);
    // cl_main_setting_more_apps is a tappable ConstraintLayout, stored both on the activity and in
    // its f_ field.
    view = Utils.findRequiredView(source, R.id.cl_main_setting_more_apps, "field 'cl_main_setting_more_apps' and method 'onViewClicked'");
    target.cl_main_setting_more_apps = Utils.castView(view, R.id.cl_main_setting_more_apps, "field 'cl_main_setting_more_apps'", ConstraintLayout.class);
    f_cl_main_setting_more_apps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_1, "field 'tv_time_1' and method 'onViewClicked'");
    target.tv_time_1 = Utils.castView(view, R.id.tv_time_1, "field 'tv_time_1'", TextView.class);
    f_tv_time_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_time_2 = Utils.findRequiredViewAsType(source, R.id.tv_time_2, "field 'tv_time_2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_test_change2, "field 'bt_test_change2' and method 'onViewClicked'");
    target.bt_test_change2 = Utils.castView(view, R.id.bt_test_change2, "field 'bt_test_change2'", Button.class);
    f_bt_test_change2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_sound_name and cl_884 are plain fields; cl_884 is distinct from the click-only iv_884
    // bound further down.
    target.tv_sound_name = Utils.findRequiredViewAsType(source, R.id.tv_sound_name, "field 'tv_sound_name'", TextView.class);
    target.cl_884 = Utils.findRequiredViewAsType(source, R.id.cl_884, "field 'cl_884'", ConstraintLayout.class);
    // voicLine, banner_more and waveview are custom view types; each must match the layout exactly
    // for its cast to pass.
    target.voicLine = Utils.findRequiredViewAsType(source, R.id.voicLine, "field 'voicLine'", VoiceLineView.class);
    target.banner_more = Utils.findRequiredViewAsType(source, R.id.banner_more, "field 'banner_more'", Banner.class);
    target.waveview = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'waveview'", WaveLineView.class);
    target.cl_lh = Utils.findRequiredViewAsType(source, R.id.cl_lh, "field 'cl_lh'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.csl_guide_three, "field 'csl_guide_three' and method 'onViewClicked'");
    target.csl_guide_three = Utils.castView(view, R.id.csl_guide_three, "field 'csl_guide_three'", ConstraintLayout.class);
    f_csl_guide_three = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // iv_get_times is an ImageView that is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.iv_get_times, "field 'iv_get_times' and method 'onViewClicked'");
    target.iv_get_times = Utils.castView(view, R.id.iv_get_times, "field 'iv_get_times'", ImageView.class);
    f_iv_get_times = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // cl_show_ad_over_tips is a ConstraintLayout field that also forwards taps.
    view = Utils.findRequiredView(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips' and method 'onViewClicked'");
    target.cl_show_ad_over_tips = Utils.castView(view, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
    f_cl_show_ad_over_tips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // ll_tips, iv_tips and tv_tips are bound as plain fields, with no listeners.
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    // ban_click also has a listener, so taps on it reach onViewClicked while it is visible and are
    // not passed to the views beneath.
    view = Utils.findRequiredView(source, R.id.ban_click, "field 'ban_click' and method 'onViewClicked'");
    target.ban_click = Utils.castView(view, R.id.ban_click, "field 'ban_click'", ConstraintLayout.class);
    f_ban_click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Only the method is named in the description because this view is never stored on the
    // activity; it is found, kept in its f_ field and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_guide_one_sure, "method 'onViewClicked'");
    f_btn_guide_one_sure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guide_two_sure, "method 'onViewClicked'");
    f_btn_guide_two_sure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_setting, "method 'onViewClicked'");
    f_iv_main_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_main_setting_into, "method 'onViewClicked'");
    f_cl_main_setting_into = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_into_pro, "method 'onViewClicked'");
    f_tv_into_pro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // iv_884 is click-only, while cl_884 above was bound as a plain ConstraintLayout field.
    view = Utils.findRequiredView(source, R.id.iv_884, "method 'onViewClicked'");
    f_iv_884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_history, "method 'onViewClicked'");
    f_iv_main_history = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_start_stress, "method 'onViewClicked'");
    f_cl_start_stress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_main_setting_choose, "method 'onViewClicked'");
    f_cl_main_setting_choose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is the last binding, so by the time it runs every view above is on the activity and has
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_guide_three_sure, "method 'onViewClicked'");
    f_btn_guide_three_sure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the rest of the method can still null the
    // activity's views.
    MainActivity target = this.target;
    // A null here means unbind already ran; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeat call is rejected even if a later line throws.
    this.target = null;

    // Nulls every view field the constructor set on the activity, so later code reading them, such
    // as BanClickHideTask, sees null.
    target.red_point2 = null;
    target.red_point = null;
    target.iv_new_update = null;
    target.iv_new_update2 = null;
    target.banner_ad_tip = null;
    target.banner_ad_close = null;
    target.bt_test_water = null;
    target.tb = null;
    target.rbt_main_beats = null;
    target.rbt_main_rhythm = null;
    target.rbt_main_setting = null;
    target.sb_shock = null;
    target.sb_play = null;
    target.csl_pull_down = null;
    target.csl_guide_click = null;
    target.iv_guide_one_finger = null;
    target.iv_guide_two_finger = null;
    target.iv_banner_one = null;
    target.iv_banner_two = null;
    target.iv_banner_three = null;
    target.iv_banner_four = null;
    target.iv_banner_five = null;
    target.rv_home_top = null;
    target.rv_home_top_two = null;
    target.ll_history_none = null;
    target.rv_history = null;
    target.sv_set = null;
    target.bt_test_change = null;
    target.dl_1 = null;
    target.dl_2 = null;
    target.cl_main_setting_more_apps = null;
    target.tv_time_1 = null;
    target.tv_time_2 = null;
    target.bt_test_change2 = null;
    target.tv_sound_name = null;
    target.cl_884 = null;
    target.voicLine = null;
    target.banner_more = null;
    target.waveview = null;
    target.cl_lh = null;
    target.csl_guide_three = null;
    target.iv_get_times = null;
    target.cl_show_ad_over_tips = null;
    target.ll_tips = null;
    target.iv_tips = null;
    target.tv_tips = null;
    target.ban_click = null;

    // Each listener holds the activity, so removing it stops the view keeping the activity
    // reachable; the f_ reference is then dropped.
    f_banner_ad_close.setOnClickListener(null);
    f_banner_ad_close = null;
    f_csl_pull_down.setOnClickListener(null);
    f_csl_pull_down = null;
    f_csl_guide_click.setOnClickListener(null);
    f_csl_guide_click = null;
    f_bt_test_change.setOnClickListener(null);
    f_bt_test_change = null;
    f_cl_main_setting_more_apps.setOnClickListener(null);
    f_cl_main_setting_more_apps = null;
    f_tv_time_1.setOnClickListener(null);
    f_tv_time_1 = null;
    f_bt_test_change2.setOnClickListener(null);
    f_bt_test_change2 = null;
    f_csl_guide_three.setOnClickListener(null);
    f_csl_guide_three = null;
    f_iv_get_times.setOnClickListener(null);
    f_iv_get_times = null;
    f_cl_show_ad_over_tips.setOnClickListener(null);
    f_cl_show_ad_over_tips = null;
    f_ban_click.setOnClickListener(null);
    f_ban_click = null;
    // The ten click-only views are detached here too; their f_ fields are the only references this
    // code has to them.
    f_btn_guide_one_sure.setOnClickListener(null);
    f_btn_guide_one_sure = null;
    f_btn_guide_two_sure.setOnClickListener(null);
    f_btn_guide_two_sure = null;
    f_iv_main_setting.setOnClickListener(null);
    f_iv_main_setting = null;
    f_cl_main_setting_into.setOnClickListener(null);
    f_cl_main_setting_into = null;
    f_tv_into_pro.setOnClickListener(null);
    f_tv_into_pro = null;
    f_iv_884.setOnClickListener(null);
    f_iv_884 = null;
    f_iv_main_history.setOnClickListener(null);
    f_iv_main_history = null;
    f_cl_start_stress.setOnClickListener(null);
    f_cl_start_stress = null;
    f_cl_main_setting_choose.setOnClickListener(null);
    f_cl_main_setting_choose = null;
    // unbind expects the constructor to have finished, because every f_ field is dereferenced
    // without a null check.
    f_btn_guide_three_sure.setOnClickListener(null);
    f_btn_guide_three_sure = null;
  }
}

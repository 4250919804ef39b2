/*
 * The constructor finds each view in source by ID and casts it into a field of target. For eight
 * of those views it also keeps the view in an f_ field and sets a debounced click listener that
 * calls target.onViewClicked. unbind nulls every field it set and removes the eight listeners.
 * Construction must follow inflation, and unbind may run only once per binding.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.wighet.BitmapScrollPicker;

/**
 * Binds BeatModeFragment's fields and click handlers to views in source, and clears them again in
 * unbind.
 */
public class BeatModeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a non-null value marks a live binding.
   */
  public BeatModeFragment target;

  /**
   * The listener-bearing views, kept here so unbind can still remove their listeners after the
   * target's fields are cleared.
   */
  public View f_cl_home_play;
  public View f_csl_beats;
  public View f_iv_bpm_down;
  public View f_iv_bpm_up;
  public View f_ll_change_rhythm;
  public View f_ll_change_rhythm2;
  public View f_csl_seek_none;
  public View f_iv_flash;

  @UiThread
  public BeatModeFragment_ViewBinding(BeatModeFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a listener, between the lookup and the cast.
    View view;
    // The lookup throws an exception carrying the description text when the ID is missing from
    // source or the view is of another type. Layout changes must therefore keep these IDs and
    // types.
    target.iv_banner_one = Utils.findRequiredViewAsType(source, R.id.iv_banner_one, "field 'iv_banner_one'", ImageView.class);
    // Views with a listener are found untyped first, because the same object is both cast into the
    // field and stored in its f_ field.
    view = Utils.findRequiredView(source, R.id.iv_bpm_down, "field 'iv_bpm_down' and method 'onViewClicked'");
    target.iv_bpm_down = Utils.castView(view, R.id.iv_bpm_down, "field 'iv_bpm_down'", ImageView.class);
    f_iv_bpm_down = view;
    // A debounced click is dropped while an earlier debounced click, on any view, is still waiting
    // for its re-enable post on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every bound view reaches the same onViewClicked with the clicked view, so any branching
        // by view happens there.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bpm_up, "field 'iv_bpm_up' and method 'onViewClicked'");
    target.iv_bpm_up = Utils.castView(view, R.id.iv_bpm_up, "field 'iv_bpm_up'", ImageView.class);
    f_iv_bpm_up = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field is named iv_profession_play but binds R.id.iv_home_play.
    target.iv_profession_play = Utils.findRequiredViewAsType(source, R.id.iv_home_play, "field 'iv_profession_play'", ImageView.class);
    target.iv_start_stress = Utils.findRequiredViewAsType(source, R.id.iv_start_stress, "field 'iv_start_stress'", ImageView.class);
    target.tv_click_change = Utils.findRequiredViewAsType(source, R.id.tv_click_change, "field 'tv_click_change'", TextView.class);
    target.tv_start_stress = Utils.findRequiredViewAsType(source, R.id.tv_start_stress, "field 'tv_start_stress'", TextView.class);
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_profession_prestissimo = Utils.findRequiredViewAsType(source, R.id.tv_profession_prestissimo, "field 'tv_profession_prestissimo'", TextView.class);
    target.tv_beats = Utils.findRequiredViewAsType(source, R.id.tv_beats, "field 'tv_beats'", TextView.class);
    target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_home_play, "field 'cl_home_play' and method 'onViewClicked'");
    target.cl_home_play = Utils.castView(view, R.id.cl_home_play, "field 'cl_home_play'", ConstraintLayout.class);
    f_cl_home_play = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_beats, "field 'csl_beats' and method 'onViewClicked'");
    target.csl_beats = Utils.castView(view, R.id.csl_beats, "field 'csl_beats'", ConstraintLayout.class);
    f_csl_beats = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_seek_none, "field 'csl_seek_none' and method 'onViewClicked'");
    target.csl_seek_none = Utils.castView(view, R.id.csl_seek_none, "field 'csl_seek_none'", ConstraintLayout.class);
    f_csl_seek_none = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_rhythm, "field 'll_change_rhythm' and method 'onViewClicked'");
    target.ll_change_rhythm = Utils.castView(view, R.id.ll_change_rhythm, "field 'll_change_rhythm'", LinearLayout.class);
    f_ll_change_rhythm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field iv_rhythm_top binds R.id.iv_rhythm_top2.
    target.iv_rhythm_top = Utils.findRequiredViewAsType(source, R.id.iv_rhythm_top2, "field 'iv_rhythm_top'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_change_rhythm2, "field 'll_change_rhythm2' and method 'onViewClicked'");
    target.ll_change_rhythm2 = Utils.castView(view, R.id.ll_change_rhythm2, "field 'll_change_rhythm2'", LinearLayout.class);
    f_ll_change_rhythm2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.iv_banner_two = Utils.findRequiredViewAsType(source, R.id.iv_banner_two, "field 'iv_banner_two'", ImageView.class);
    // Typed to the app's own widget class, so the layout must declare that exact class or a
    // subclass.
    target.mPickerHorizontal = Utils.findRequiredViewAsType(source, R.id.picker_03_horizontal, "field 'mPickerHorizontal'", BitmapScrollPicker.class);
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'iv_flash' and method 'onViewClicked'");
    target.iv_flash = Utils.castView(view, R.id.iv_flash, "field 'iv_flash'", ImageView.class);
    f_iv_flash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Twenty-two fields are set in all, and unbind nulls each of them.
    target.ll_beat_bg = Utils.findRequiredViewAsType(source, R.id.ll_beat_bg, "field 'll_beat_bg'", LinearLayout.class);
    target.ll_beat_icons = Utils.findRequiredViewAsType(source, R.id.ll_beat_icons, "field 'll_beat_icons'", LinearLayout.class);
  }

  /**
   * A subclass that overrides unbind must still call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    BeatModeFragment target = this.target;
    // The first call cleared target, so a second call throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds any view from the bound tree.
    target.iv_banner_one = null;
    target.iv_bpm_down = null;
    target.iv_bpm_up = null;
    target.iv_profession_play = null;
    target.iv_start_stress = null;
    target.tv_click_change = null;
    target.tv_start_stress = null;
    target.tv_timer = null;
    target.tv_profession_prestissimo = null;
    target.tv_beats = null;
    target.tv_bpm = null;
    target.cl_home_play = null;
    target.csl_beats = null;
    target.csl_seek_none = null;
    target.ll_change_rhythm = null;
    target.iv_rhythm_top = null;
    target.ll_change_rhythm2 = null;
    target.iv_banner_two = null;
    target.mPickerHorizontal = null;
    target.iv_flash = null;
    target.ll_beat_bg = null;
    target.ll_beat_icons = null;

    // Each anonymous listener captured target, so removing it drops the views' path back to the
    // fragment.
    f_cl_home_play.setOnClickListener(null);
    f_cl_home_play = null;
    f_csl_beats.setOnClickListener(null);
    f_csl_beats = null;
    f_iv_bpm_down.setOnClickListener(null);
    f_iv_bpm_down = null;
    f_iv_bpm_up.setOnClickListener(null);
    f_iv_bpm_up = null;
    f_ll_change_rhythm.setOnClickListener(null);
    f_ll_change_rhythm = null;
    f_ll_change_rhythm2.setOnClickListener(null);
    f_ll_change_rhythm2 = null;
    f_csl_seek_none.setOnClickListener(null);
    f_csl_seek_none = null;
    f_iv_flash.setOnClickListener(null);
    f_iv_flash = null;
  }
}

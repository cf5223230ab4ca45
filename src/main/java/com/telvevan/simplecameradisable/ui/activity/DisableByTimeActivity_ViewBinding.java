/*
 * Connects DisableByTimeActivity to its layout. Each annotated field is looked up by id under a
 * root view and cast to its type. Clickable views get a debouncing listener that forwards to the
 * matching activity handler, and each such view is also kept here so unbind can detach its
 * listener. unbind reverses all of this and can run only once.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;

public class DisableByTimeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees the null and throws.
   */
  private DisableByTimeActivity target;

  /**
   * Each ...Click field holds the view whose listener this object set, so unbind can remove it
   * even after the activity's fields are cleared.
   */
  private View tvDay1Click;

  private View tvDay2Click;

  private View tvDay3Click;

  private View tvDay4Click;

  private View tvDay5Click;

  private View tvDay6Click;

  private View tvDay7Click;

  private View rlEndTimeClick;

  private View rlStartTimeClick;

  private View cbActDeactivateClick;

  private View ivBackClick;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs.
   */
  @UiThread
  public DisableByTimeActivity_ViewBinding(DisableByTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisableByTimeActivity_ViewBinding(final DisableByTimeActivity target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    View view;
    // One lookup serves two purposes: the view is cast into the field and also gets the click
    // listener that routes to onDayClick.
    view = Utils.findRequiredView(source, R.id.tv_day1, "field 'tvDay1' and method 'onDayClick'");
    target.tvDay1 = Utils.castView(view, R.id.tv_day1, "field 'tvDay1'", TextView.class);
    tvDay1Click = view;
    // DebouncingOnClickListener filters repeated clicks in quick succession before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven day views share onDayClick, which tells them apart by view id.
        target.onDayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day2, "field 'tvDay2' and method 'onDayClick'");
    target.tvDay2 = Utils.castView(view, R.id.tv_day2, "field 'tvDay2'", TextView.class);
    tvDay2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day3, "field 'tvDay3' and method 'onDayClick'");
    target.tvDay3 = Utils.castView(view, R.id.tv_day3, "field 'tvDay3'", TextView.class);
    tvDay3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day4, "field 'tvDay4' and method 'onDayClick'");
    target.tvDay4 = Utils.castView(view, R.id.tv_day4, "field 'tvDay4'", TextView.class);
    tvDay4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day5, "field 'tvDay5' and method 'onDayClick'");
    target.tvDay5 = Utils.castView(view, R.id.tv_day5, "field 'tvDay5'", TextView.class);
    tvDay5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day6, "field 'tvDay6' and method 'onDayClick'");
    target.tvDay6 = Utils.castView(view, R.id.tv_day6, "field 'tvDay6'", TextView.class);
    tvDay6Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day7, "field 'tvDay7' and method 'onDayClick'");
    target.tvDay7 = Utils.castView(view, R.id.tv_day7, "field 'tvDay7'", TextView.class);
    tvDay7Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayClick(p0);
      }
    });
    // Views that are not clicked are only looked up and cast.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.llProFeature = Utils.findRequiredViewAsType(source, R.id.ll_pro_feature, "field 'llProFeature'", LinearLayout.class);
    target.tvPro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'tvPro'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onEndTimeClick'");
    target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    rlEndTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndTimeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onStartTimeClick'");
    target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    rlStartTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTimeClick(p0);
      }
    });
    target.rlCheckBox = Utils.findRequiredViewAsType(source, R.id.rl_check_box, "field 'rlCheckBox'", RelativeLayout.class);
    // The checkbox is bound both as a field and as a click source, so onCheckBoxClick receives the
    // view after its checked state has toggled.
    view = Utils.findRequiredView(source, R.id.cb_act_deact_time, "field 'cbActDeactivate' and method 'onCheckBoxClick'");
    target.cbActDeactivate = Utils.castView(view, R.id.cb_act_deact_time, "field 'cbActDeactivate'", CheckBox.class);
    cbActDeactivateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxClick(p0);
      }
    });
    // The back button has no field; only its listener is kept, through ivBackClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisableByTimeActivity target = this.target;
    // Guards against double release; the message states that the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.tvDay1 = null;
    target.tvDay2 = null;
    target.tvDay3 = null;
    target.tvDay4 = null;
    target.tvDay5 = null;
    target.tvDay6 = null;
    target.tvDay7 = null;
    target.mAdView = null;
    target.llProFeature = null;
    target.tvPro = null;
    target.tvEndTime = null;
    target.tvStartTime = null;
    target.rlEndTime = null;
    target.rlStartTime = null;
    target.rlCheckBox = null;
    target.cbActDeactivate = null;

    // Removing the listener drops the anonymous listener that holds the final target reference;
    // nulling the field alone would leave it attached.
    tvDay1Click.setOnClickListener(null);
    tvDay1Click = null;
    tvDay2Click.setOnClickListener(null);
    tvDay2Click = null;
    tvDay3Click.setOnClickListener(null);
    tvDay3Click = null;
    tvDay4Click.setOnClickListener(null);
    tvDay4Click = null;
    tvDay5Click.setOnClickListener(null);
    tvDay5Click = null;
    tvDay6Click.setOnClickListener(null);
    tvDay6Click = null;
    tvDay7Click.setOnClickListener(null);
    tvDay7Click = null;
    rlEndTimeClick.setOnClickListener(null);
    rlEndTimeClick = null;
    rlStartTimeClick.setOnClickListener(null);
    rlStartTimeClick = null;
    cbActDeactivateClick.setOnClickListener(null);
    cbActDeactivateClick = null;
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
  }
}

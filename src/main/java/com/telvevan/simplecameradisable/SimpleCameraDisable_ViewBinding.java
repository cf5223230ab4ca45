/*
 * Binds the views and click handlers of SimpleCameraDisable and releases them again. The
 * constructor looks up each required view by id from the given root and stores it in the
 * activity's field. It also attaches debounced click listeners that call the activity's handler
 * methods. unbind nulls those fields and removes the listeners. Binding must run after the layout
 * exists, and unbind may be called only once per binding.
 */
package com.telvevan.simplecameradisable;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.ui.views.SemiCircle;

public class SimpleCameraDisable_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private SimpleCameraDisable target;

  /**
   * Views that received a listener are kept here because unbind has to remove their listeners.
   * Some of them, such as the dialog buttons, have no field in the target.
   */
  private View rlCircleBgView;
  private View ivUninstallView;
  private View tvUninstallTextView;
  private View textViewLaterView;
  private View textViewNoView;
  private View textViewNowView;
  private View textViewSymbolView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public SimpleCameraDisable_ViewBinding(SimpleCameraDisable target) {
    this(target, target.getWindow().getDecorView());
  }

  public SimpleCameraDisable_ViewBinding(final SimpleCameraDisable target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text only names the field in that error message.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerMenu = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_menu, "field 'mDrawerMenu'", ListView.class);
    target.mDrawerView = Utils.findRequiredViewAsType(source, R.id.navigation_drawer, "field 'mDrawerView'", FrameLayout.class);
    // Looked up without a type check, so any view with this id is accepted.
    target.mDrawerScrim = Utils.findRequiredView(source, R.id.navigation_drawer_scrim, "field 'mDrawerScrim'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolBarTitle'", TextView.class);
    target.semiCircle = Utils.findRequiredViewAsType(source, R.id.semi_circle_chart, "field 'semiCircle'", SemiCircle.class);
    target.ivCameraDisable = Utils.findRequiredViewAsType(source, R.id.iv_camera_block, "field 'ivCameraDisable'", ImageView.class);
    target.ivCircleState = Utils.findRequiredViewAsType(source, R.id.iv_circle_state, "field 'ivCircleState'", ImageView.class);
    target.rlArrow = Utils.findRequiredViewAsType(source, R.id.rl_arrow, "field 'rlArrow'", RelativeLayout.class);
    target.tvCameraStatus = Utils.findRequiredViewAsType(source, R.id.tv_camera_status, "field 'tvCameraStatus'", TextView.class);
    target.tvCircleStatus = Utils.findRequiredViewAsType(source, R.id.tv_circle_status, "field 'tvCircleStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_circle_bg, "field 'rlCircleBg' and method 'onCircleClicked'");
    // castView checks the view already found against RelativeLayout, so one lookup serves both the
    // field and the listener.
    target.rlCircleBg = Utils.castView(view, R.id.rl_circle_bg, "field 'rlCircleBg'", RelativeLayout.class);
    rlCircleBgView = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable it
    // posts after the first one, so a quick double tap calls onCircleClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCircleClicked();
      }
    });
    target.icArrow = Utils.findRequiredViewAsType(source, R.id.ic_arrow, "field 'icArrow'", ImageView.class);
    target.icCircleIcon = Utils.findRequiredViewAsType(source, R.id.ic_icon, "field 'icCircleIcon'", ImageView.class);
    target.ivCircleProImage = Utils.findRequiredViewAsType(source, R.id.iv_bbl_pro, "field 'ivCircleProImage'", ImageView.class);
    target.ivCircleProImageTime = Utils.findRequiredViewAsType(source, R.id.iv_bbl_pro_time, "field 'ivCircleProImageTime'", ImageView.class);
    // The icon and the text label both call onUninstall, so tapping either starts the same action.
    view = Utils.findRequiredView(source, R.id.iv_uninstall, "field 'ivUninstall' and method 'onUninstall'");
    target.ivUninstall = Utils.castView(view, R.id.iv_uninstall, "field 'ivUninstall'", ImageView.class);
    ivUninstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUninstall();
      }
    });
    target.locationBtn = Utils.findRequiredViewAsType(source, R.id.rl_block_by_location, "field 'locationBtn'", RelativeLayout.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.rl_block_by_time, "field 'timeLayout'", RelativeLayout.class);
    target.manualBlock = Utils.findRequiredViewAsType(source, R.id.rl_block_manually, "field 'manualBlock'", RelativeLayout.class);
    target.manualImage = Utils.findRequiredViewAsType(source, R.id.iv_bm, "field 'manualImage'", ImageView.class);
    target.tvCameraIs = Utils.findRequiredViewAsType(source, R.id.tv_camera_is, "field 'tvCameraIs'", TextView.class);
    target.rlIconTextCircle = Utils.findRequiredViewAsType(source, R.id.rl_icon_text_circle, "field 'rlIconTextCircle'", RelativeLayout.class);
    // Second view wired to onUninstall; it is also stored in the target as tvUninstallText.
    view = Utils.findRequiredView(source, R.id.tv_uninstall_text, "field 'tvUninstallText' and method 'onUninstall'");
    target.tvUninstallText = Utils.castView(view, R.id.tv_uninstall_text, "field 'tvUninstallText'", TextView.class);
    tvUninstallTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUninstall();
      }
    });
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.dialogRate = Utils.findRequiredView(source, R.id.dialog_rate, "field 'dialogRate'");
    // The dialog buttons are bound only for their clicks and get no field in the target, so only
    // the local reference below keeps them for unbind.
    view = Utils.findRequiredView(source, R.id.text_view_later, "method 'onDialogLaterClick'");
    textViewLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_no, "method 'onDialogNoClick'");
    textViewNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogNoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_now, "method 'onDialogRateNowClick'");
    textViewNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogRateNowClick();
      }
    });
    // Tapping the symbol does the same as the rate-now text; both call onDialogRateNowClick.
    view = Utils.findRequiredView(source, R.id.text_view_symbol, "method 'onDialogRateNowClick'");
    textViewSymbolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogRateNowClick();
      }
    });
  }

  /**
   * Reverses the constructor. It nulls every target field so the activity no longer holds the
   * views, then detaches each listener so the views no longer hold the target.
   */
  @Override
  public void unbind() {
    SimpleCameraDisable target = this.target;
    // A second call fails here instead of failing later on the view references that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any further call hits the check above.
    this.target = null;

    target.mDrawerLayout = null;
    target.mDrawerMenu = null;
    target.mDrawerView = null;
    target.mDrawerScrim = null;
    target.toolbar = null;
    target.tvToolBarTitle = null;
    target.semiCircle = null;
    target.ivCameraDisable = null;
    target.ivCircleState = null;
    target.rlArrow = null;
    target.tvCameraStatus = null;
    target.tvCircleStatus = null;
    target.rlCircleBg = null;
    target.icArrow = null;
    target.icCircleIcon = null;
    target.ivCircleProImage = null;
    target.ivCircleProImageTime = null;
    target.ivUninstall = null;
    target.locationBtn = null;
    target.timeLayout = null;
    target.manualBlock = null;
    target.manualImage = null;
    target.tvCameraIs = null;
    target.rlIconTextCircle = null;
    target.tvUninstallText = null;
    target.mAdView = null;
    target.dialogRate = null;

    // Each listener captures target, so it is removed to stop the view from keeping the activity
    // reachable.
    rlCircleBgView.setOnClickListener(null);
    rlCircleBgView = null;
    ivUninstallView.setOnClickListener(null);
    ivUninstallView = null;
    tvUninstallTextView.setOnClickListener(null);
    tvUninstallTextView = null;
    textViewLaterView.setOnClickListener(null);
    textViewLaterView = null;
    textViewNoView.setOnClickListener(null);
    textViewNoView = null;
    textViewNowView.setOnClickListener(null);
    textViewNowView = null;
    textViewSymbolView.setOnClickListener(null);
    textViewSymbolView = null;
  }
}

/*
 * Finds SettingsActivity's views by id, assigns them to its fields and attaches click handlers;
 * unbind reverses all of it. The single-argument constructor searches from the activity window's
 * decor view. Every lookup is required, so a missing id or wrong view type fails during
 * construction. The three clickable rows have no matching fields in the activity; they are kept
 * here only so unbind can detach their listeners.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View viewWidgetDelay;

  private View viewLocationNotification;

  private View viewBack;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvWWDelay = Utils.findRequiredViewAsType(source, R.id.text_ww_delay, "field 'tvWWDelay'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.tvNotificationStatus = Utils.findRequiredViewAsType(source, R.id.tv_notification_status, "field 'tvNotificationStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_widget_delay, "method 'onWidgetDelayClicked'");
    viewWidgetDelay = view;
    // Debouncing drops a click that follows another too closely, so a double tap opens the delay
    // dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWidgetDelayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location_notification, "method 'setNotification'");
    viewLocationNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Only one unbind is allowed; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.tvWWDelay = null;
    target.mAdView = null;
    target.tvNotificationStatus = null;

    // Listeners are removed so the rows stop holding the activity through the anonymous listener
    // classes.
    viewWidgetDelay.setOnClickListener(null);
    viewWidgetDelay = null;
    viewLocationNotification.setOnClickListener(null);
    viewLocationNotification = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

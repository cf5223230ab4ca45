/*
 * Connects AboutActivity's annotated fields and its back-button handler to views in the activity's
 * layout, and undoes that on unbind. The constructor must run after the layout is set, because
 * each lookup requires its view to exist.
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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewIvBack;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);

    target.tosTitle = Utils.findRequiredViewAsType(source, R.id.tosTitle, "field 'tosTitle'", TextView.class);
    target.privacyTitle = Utils.findRequiredViewAsType(source, R.id.privacy_title, "field 'privacyTitle'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", TextView.class);

    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    viewIvBack = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not run
    // onBackClick twice.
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
    AboutActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.tvVersion = null;
    target.mAdView = null;

    target.tosTitle = null;
    target.privacyTitle = null;
    target.userId = null;

    // Removing the listener drops its reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}

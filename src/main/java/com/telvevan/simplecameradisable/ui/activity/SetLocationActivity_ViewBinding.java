/*
 * Binds SetLocationActivity's progress bar, header title and ad view, and routes clicks on the
 * back icon to onBackPress. The one-argument form looks the views up in the window's decor view,
 * so the layout must be set before it runs, and each lookup throws when its id is missing. unbind
 * clears the three fields and the listener, and throws if called twice.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.telvevan.simplecameradisable.R;

public class SetLocationActivity_ViewBinding implements Unbinder {
  private SetLocationActivity target;

  private View viewBack;

  @UiThread
  public SetLocationActivity_ViewBinding(SetLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLocationActivity_ViewBinding(final SetLocationActivity target, View source) {
    this.target = target;

    View view;
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_horizontal, "field 'myProgressBar'", ProgressBar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPress'");
    viewBack = view;
    // The listener holds target, so unbind removes it as well as clearing the fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myProgressBar = null;
    target.tvHeaderTitle = null;
    target.mAdView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

/*
 * Binds PluginActivity's header title and connects three clickable views: the block and unblock
 * buttons call onBlockClick and onUnBlockClick with the clicked view, and the back icon calls
 * onBackClick. The one-argument constructor takes the window's decor view as the source, so the
 * layout must be set first. Each required lookup throws when its id is absent. The clickable views
 * are kept in fields so unbind can remove their listeners, which hold the activity.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvevan.simplecameradisable.R;

public class PluginActivity_ViewBinding implements Unbinder {
  private PluginActivity target;

  private View viewBlockCamera;

  private View viewUnblockCamera;

  private View viewBack;

  @UiThread
  public PluginActivity_ViewBinding(PluginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluginActivity_ViewBinding(final PluginActivity target, View source) {
    this.target = target;

    View view;
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_block_camera, "method 'onBlockClick'");
    viewBlockCamera = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unblock_camera, "method 'onUnBlockClick'");
    viewUnblockCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnBlockClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    viewBack = view;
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
    PluginActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;

    viewBlockCamera.setOnClickListener(null);
    viewBlockCamera = null;
    viewUnblockCamera.setOnClickListener(null);
    viewUnblockCamera = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

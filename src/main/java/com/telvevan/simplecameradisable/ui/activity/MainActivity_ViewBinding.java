/*
 * Looks up MainActivity's views by id in a source view, stores them in the activity's fields, and
 * wires the menu icon's click to onClickMenu; unbind later undoes all of it. The one-argument
 * constructor uses the window's decor view as the source, so the content view must already be set.
 * Each lookup throws when its id is missing, and the quoted text names the field or method for
 * that error. unbind may run only once: a second call throws because target is already null.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.ui.views.SemiCircle;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept apart from target.ivMenu because unbind clears that field before it removes the listener,
   * and it still needs this view to do so.
   */
  private View viewMenu;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerMenu = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_menu, "field 'mDrawerMenu'", ListView.class);
    target.navigation_drawer = Utils.findRequiredViewAsType(source, R.id.navigation_drawer, "field 'navigation_drawer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onClickMenu'");
    target.ivMenu = view;
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    target.semiCircle = Utils.findRequiredViewAsType(source, R.id.semi_circle_chart, "field 'semiCircle'", SemiCircle.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerMenu = null;
    target.navigation_drawer = null;
    target.ivMenu = null;
    target.semiCircle = null;
    target.rlHeader = null;

    viewMenu.setOnClickListener(null);
    viewMenu = null;
  }
}

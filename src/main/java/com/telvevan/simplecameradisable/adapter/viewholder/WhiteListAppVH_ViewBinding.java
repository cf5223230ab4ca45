/*
 * Connects a WhiteListAppVH to its row view. The constructor looks up the name, logo and selection
 * views by id, assigns them to the holder's fields and sends clicks on the selection view to
 * onSelection. unbind later clears all of it.
 */
package com.telvevan.simplecameradisable.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvevan.simplecameradisable.R;

public class WhiteListAppVH_ViewBinding implements Unbinder {
  private WhiteListAppVH target;

  private View ivSelectionView;

  @UiThread
  public WhiteListAppVH_ViewBinding(final WhiteListAppVH target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivAppLogo = Utils.findRequiredViewAsType(source, R.id.iv_app_logo, "field 'ivAppLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_selection, "field 'ivSelection' and method 'onSelection'");
    target.ivSelection = view;
    ivSelectionView = view;
    // The debouncing listener ignores further clicks until the main thread runs a posted
    // re-enable, so a rapid double tap calls onSelection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelection(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WhiteListAppVH target = this.target;
    // A second unbind call throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivAppLogo = null;
    target.ivSelection = null;

    // Removing the listener stops later clicks from reaching a holder whose fields are now null.
    ivSelectionView.setOnClickListener(null);
    ivSelectionView = null;
  }
}
